/*
 * Imports an Excel price sheet into the chosen warehouse using the selected VAT rate. Both are
 * read from the panel's combos before the user confirms.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportVContListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportVContListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		// A warehouse must be selected, since its name is put into the message.
		StockItem3 stock = (StockItem3)EditNirPanel.getStockCombo(owner.panel).getSelectedItem();
		// The rate is taken at the moment of the click and passed unchanged to the import.
		TvaRate tvaRate = (TvaRate)EditNirPanel.getTvaCombo(owner.panel).getSelectedItem();

		String msg = "Importam fisa VCont Excel in magazie \"" + stock.name + "\"";
		if(DialogUtils.confirm(owner.otherPanel, msg, UiStrings.confirmare)) {
			String name = FileChooserUtils.chooseOpenFile(owner.otherPanel, "Selectati fisierul de importat", "xls");
			if(name != null) {
				// The import receives the same stock and rate that were read before the
				// confirmation.
				EditNirPanel.importPriceFile(owner.panel, new File(name), stock, tvaRate);
			}
		}
	}
}
