/*
 * Hides the popup menu supplied at construction whenever the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class HidePopupActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		menu.setVisible(false);
	}

	HidePopupActionListener(JPopupMenu jpopupmenu)
	{
		super();
		menu = jpopupmenu;
	}

	private JPopupMenu menu;
}
