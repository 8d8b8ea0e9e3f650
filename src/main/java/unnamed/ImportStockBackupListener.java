/*
 * Lets the user pick several stock-backup JSON files and imports each one on its own. Each file's
 * lines are stamped with the file's last-modified time. The lines from every file that yields any
 * are appended to the edit panel. Files that yield nothing each produce their own error message,
 * and the loop goes on to the next file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportStockBackupListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportStockBackupListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		File[] files = FileChooserUtils.chooseOpenFiles(EditNirPanel.getParentComponent(owner.panel), "Selectati fisierele de STOCK generate de deverBarcodeApp", "json");
		// A null array means the chooser was cancelled.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Null entries in the returned array are skipped instead of stopping the loop.
				if (files[i] == null) continue;
				String name = files[i].getAbsolutePath();
				// A new actions vector is made for each file.
				Vector invoiceActions = new Vector();
				// Example: a file last modified at 10:15 gives lines stamped with that time, not
				// the time of the import.
				Vector<NirEntryFull> items = EditNirPanel.getStockLogic(owner.panel).importStockBackup(name, new Timestamp(files[i].lastModified()), invoiceActions);
				// An empty result covers both a failed parse and an empty file, so one message
				// serves both.
				if(items.size() == 0) {
					DialogUtils.showMessage(EditNirPanel.getParentComponent(owner.panel), "Eroare la fisierul " + name + ", sau fisier gol . Consultati  logul pt detalii", UiStrings.eroare);
				} else {
					owner.panel.addLines(items);
				}
			}
		}
	}
}
