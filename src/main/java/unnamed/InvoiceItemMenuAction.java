/*
 * Popup-menu action for editing an invoice line: it hides the menu, copies the line at the stored
 * row into the entry fields, then removes that line from the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.utils.facturi.FacturaItemView;

final class InvoiceItemMenuAction implements ActionListener {
	private JPopupMenu menu;

	private TableMousePopupListener owner;

	private int row;

	InvoiceItemMenuAction(TableMousePopupListener owner, JPopupMenu menu, int row) {
		this.owner = owner;
		this.menu = menu;
		this.row = row;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.setVisible(false);
		// Read before removeItem while the row still exists; the cast fails unless the model holds
		// a FacturaItemView there.
		FacturaItemView fv = (FacturaItemView) AddFacturaPanel.getItemsTm(owner.panel).getRow(row);
		AddFacturaPanel.loadItemIntoFields(owner.panel, fv);
		AddFacturaPanel.removeItem(owner.panel, row);
	}
}
