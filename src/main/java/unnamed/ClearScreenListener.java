/*
 * Confirmed action that empties every line from the edit panel's items table and then brings the
 * shown totals into line with the empty table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ClearScreenListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ClearScreenListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		String message = "Stergem toate produsele de pe ecran";
		if(DialogUtils.confirm(owner.otherPanel, message, UiStrings.confirmare)) {
			// Clears the model's backing vector in place, so the table keeps the same model
			// object.
			owner.panel.itemsTm.data.removeAllElements();
			// Needed because editing the vector directly does not notify the JTable.
			owner.panel.itemsTm.fireTableDataChanged();
			owner.panel.recalculateTotals();
		}
	}
}
