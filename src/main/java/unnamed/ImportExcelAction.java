/*
 * Popup menu handler that, after the user confirms, lets them pick an xls file. It imports client
 * promotions from that file with a CouponImporter bound to the list's logic. The table is
 * refreshed whether or not a file was chosen.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import ro.ixsanix.promo.gui.PromotiiClientiList;

final class ImportExcelAction implements ActionListener {
	private ImportMenuMouseAdapter importer;

	ImportExcelAction(ImportMenuMouseAdapter importer) {
		this.importer = importer;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		if (!DialogUtils.confirm((Component) UiUtils.mainFrame, "Importam promotii clienti din Excel ", UiStrings.confirmare))
			return;
		String chosenFile = FileChooserUtils.chooseOpenFileWithFilter(UiUtils.mainFrame,
				"Selectati fisierul de importat", "xls");
		// A null path means the chooser was cancelled, so nothing is imported and no success
		// dialog is shown.
		if (chosenFile != null) {
			PromotionManager manager = PromotiiClientiList.getLogic(importer.clientList);
			File file = new File(chosenFile);
			Vector coupons = new Vector();
			new CouponImporter(manager, coupons).onFile(file);
			DialogUtils.showError(UiUtils.mainFrame, "Import realizat cu succes", UiStrings.succes);
		}
		PromotiiClientiList.refreshTable((importer.clientList));
	}
}
