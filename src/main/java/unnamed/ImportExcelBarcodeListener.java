/*
 * Confirmed import of a supplier invoice from an xls sheet matched by barcode. The sheet's column
 * layout is shown before the file chooser opens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportExcelBarcodeListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportExcelBarcodeListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		// Square brackets mark the optional trailing columns: sale price, and sale price with
		// section.
		String crtString = "Fisierul trebuie sa aiba coloanele "
			+ "\"magazia,categoria,numeprodus,unitate masura,codbare,cantitate,pretachizitie,cotaTvaFurnizor[,pretvanzare[,sectie]]\""
			+ ". Continuam";
		// Declining the confirmation, or cancelling the chooser, ends the action without a
		// message.
		if (DialogUtils.confirm(owner.otherPanel, crtString, UiStrings.confirmare)) {
			String name = FileChooserUtils.chooseOpenFile(owner.otherPanel, "Selectati fisierul de importat", "xls");
			if(name != null) {
				ResponseWrapper ep = EditNirPanel.importExcelBarcode(owner.panel, new File(name));
				// The result dialogs are parented to the panel's parent component, while the
				// confirmation uses otherPanel.
				if(ep.errors > 0) {
					DialogUtils.showMessage(EditNirPanel.getParentComponent(owner.panel), "Operatie efectuata , dar cu erori . Consultati logul pentru detalii", UiStrings.atentie);
					return;
				}
				DialogUtils.showMessage(EditNirPanel.getParentComponent(owner.panel), "Operatie efectuata .", UiStrings.succes);
			}
		}
	}
}
