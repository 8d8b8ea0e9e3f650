/*
 * Imports an inventory spreadsheet into the warehouse selected in the panel's stock combo. Because
 * of the short-circuit &&, the xls chooser opens only after the user confirms. A cancelled chooser
 * returns null, so nothing is imported. Otherwise the chosen file and warehouse go to the panel's
 * barcode file importer.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class InventoryImportListener implements ActionListener
{
	private ImportMenuMouseListener	owner;

	InventoryImportListener(ImportMenuMouseListener listener)
	{
		this.owner = listener;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		StockItem3 selectedItem = (StockItem3) EditNirPanel.getStockCombo(this.owner.panel).getSelectedItem();
		String absolutePath;

		if (DialogUtils.confirm(
				this.owner.otherPanel,
				"Importam inventar Ciel (la zi) in magazia \"" + selectedItem.name + "\"", UiStrings.confirmare)
				&& ((absolutePath = FileChooserUtils.chooseOpenFileWithFilter((Component) this.owner.otherPanel, "Selectati fisierul de importat", "xls")) != null))
		{
			EditNirPanel.importBarcodeFile(this.owner.panel, new File(absolutePath), selectedItem);
		}
	}
}
