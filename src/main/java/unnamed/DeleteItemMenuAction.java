/*
 * Popup-menu action that removes one invoice line from the add-invoice panel once the user
 * confirms. The row index is fixed when the action is built, and the menu is hidden before the
 * confirmation dialog opens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

final class DeleteItemMenuAction implements ActionListener {
	private JPopupMenu menu;

	private TableMousePopupListener owner;

	private int row;

	DeleteItemMenuAction(TableMousePopupListener owner, JPopupMenu menu, int row) {
		this.owner = owner;
		this.menu = menu;
		this.row = row;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.setVisible(false);

		boolean answer = DialogUtils.confirm(AddFacturaPanel.getParent(owner.panel), "Doriti sa stergeti acest produs",
				UiStrings.confirmare);
		// Declining leaves the item table unchanged.
		if (answer) {
			AddFacturaPanel.removeItem(owner.panel, row);
		}
	}
}
