/*
 * Imports an opening-inventory text or CSV file into the warehouse chosen in the panel's stock
 * combo, after the user confirms that warehouse by name.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportOpeningInventoryListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportOpeningInventoryListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		// Read before the confirmation, so a warehouse must already be selected, because its name
		// goes into the message.
		StockItem3 stock = (StockItem3)EditNirPanel.getStockCombo(owner.panel).getSelectedItem();
		String msg = "Importam inventar Ciel (deschidere) in magazia \"" + stock.name + "\"";
		if (DialogUtils.confirm(owner.otherPanel, msg, UiStrings.confirmare)) {
			String name = FileChooserUtils.chooseOpenFile(owner.otherPanel, "Selectati fisierul de importat", "txt,csv");
			if(name != null) {
				// The same stock object shown in the confirmation is passed on, so the lines go to
				// the warehouse the user confirmed.
				EditNirPanel.importTextFile(owner.panel, name, stock);
			}
		}
	}
}
