/*
 * Imports one chosen XML file into the edit panel and reports whether the import finished with
 * errors.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Imports a received e-factura (UBL XML) file, starting the chooser in the temp folder of files still
 * to process.
 */
final class ImportEfacturaListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportEfacturaListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		// The chooser opens in the temp folder's efactura_primite/de_procesat subfolder and
		// filters for xml files. It returns null when the user cancels.
		String name = FileChooserUtils.chooseOpenFileInDirectory(owner.otherPanel, "Selectati fisierul de importat", "xml",
				new File(FileUtils.getTempDir() + File.separator + "efactura_primite" + File.separator + "de_procesat").getAbsolutePath());
		if (name == null) return;
		ResponseWrapper ep = EditNirPanel.importEfactura(owner.panel, new File(name));
		// Any error count above zero shows the warning instead of the success message. The lines
		// that were imported are still kept.
		if(ep.errors > 0) {
			DialogUtils.showMessage(EditNirPanel.getParentComponent(owner.panel), "Operatie efectuata , dar cu erori . Consultati logul pentru detalii", UiStrings.atentie);
			return;
		}
		DialogUtils.showMessage(EditNirPanel.getParentComponent(owner.panel), "Operatie efectuata .", UiStrings.succes);
	}
}
