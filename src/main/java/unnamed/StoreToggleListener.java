/*
 * Reacts to a store toggle being selected by recording its store as the dialog's source or
 * destination, depending on the side code. A store already chosen on the opposite side is refused:
 * the field is cleared and the button is asked to unselect. Selected buttons turn red and
 * deselected ones black.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class StoreToggleListener implements ItemListener
{
	public final void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			final StoreToggleButton ix = (StoreToggleButton) e.getSource();
			final StockItem3 src = ix.element;
			// Side codes are compared by value: 1 (STANGA) is source and 2 (DREAPTA) is
			// destination.
			if (type == toggle.owner.STANGA.intValue())
			{
				// equals(null) is false, so when the other side is empty the store is always
				// accepted. Example: source A chosen, then destination A clicked, leaves
				// destinatie null.
				if (!src.equals(toggle.owner.destinatie))
				{
					toggle.owner.sursa = src;
					toggle.dis.setForeground(Color.red);
				}
				else
				{
					toggle.owner.sursa = null;
					toggle.setSelected(false);
				}
			}
			if (type == toggle.owner.DREAPTA.intValue())
			{
				if (!src.equals(toggle.owner.sursa))
				{
					toggle.owner.destinatie = src;
					toggle.dis.setForeground(Color.red);
				}
				else
				{
					toggle.owner.destinatie = null;
					toggle.setSelected(false);
				}
			}
		}
		else if(e.getStateChange() == ItemEvent.DESELECTED)
		{
			toggle.dis.setForeground(Color.black);
		}
	}

	StoreToggleListener(StoreToggleButton toggle, int type)
	{
		this.toggle = toggle;
		this.type = type;
	}

	private StoreToggleButton toggle;
	private int type;
}
