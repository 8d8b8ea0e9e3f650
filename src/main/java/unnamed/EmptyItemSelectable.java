/*
 * An ItemSelectable that never has a selection: it returns an empty array and ignores listener
 * registration, so it never sends an item event.
 */
package unnamed;

import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

final class EmptyItemSelectable
	implements ItemSelectable
{

	public final Object[] getSelectedObjects()
	{
		return new Object[0];
	}

	public final void addItemListener(ItemListener itemlistener)
	{
	}

	public final void removeItemListener(ItemListener itemlistener)
	{
	}

	EmptyItemSelectable()
	{
	}
}
