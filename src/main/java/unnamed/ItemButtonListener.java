/*
 * Click handler for one item button. It toggles the item in the panel's shared selectedItems
 * vector and paints the button red when selected or black when not. The Vector's contains and
 * remove compare with equals, so equal items share one selection state.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class ItemButtonListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		if (panel.selectedItems.contains(item))
		{
			panel.selectedItems.remove(item);
			button.setForeground(Color.BLACK);
		}
		else
		{
			panel.selectedItems.add(item);
			button.setForeground(Color.RED);
		}
	}

	ItemButtonListener(ItemSelectionPanel panel, Object item, JButton button)
	{
		this.panel = panel;
		this.item = item;
		this.button = button;
	}

	private Object item;

	private JButton button;
	private ItemSelectionPanel panel;
}
