/*
 * Imports a stock-transfer text file after two confirmations in sequence. The first asks whether
 * the products are up to date, and the second states the required column layout.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportTxtListener implements ActionListener {
	private ImportMenuMouseListener owner;
	ImportTxtListener(ImportMenuMouseListener owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent ae) {
		String crtString = "Ati actualizat produsele de la ultima modificare";
		// The second dialog appears only if the first is accepted. Declining either one skips the
		// chooser.
		boolean go = DialogUtils.confirm(owner.otherPanel, crtString, UiStrings.confirmare);
		if(go) {
			// The columns are separated by semicolons.
			crtString = "Fisierul trebuie sa aiba coloanele \""
				+ "cod;um;cant;val_acz;pret_vz_cu_tva;tipcontabil"
				+ "\". Continuam";
			go = DialogUtils.confirm(owner.otherPanel, crtString, UiStrings.confirmare);
		}

		if (go) {
			String name = FileChooserUtils.chooseOpenFile(owner.otherPanel, "Selectati fisierul de importat", "txt");
			if (name != null) {
				// Only the file path is passed; no warehouse is chosen here.
				EditNirPanel.importWinMentorFile(owner.panel, name);
			}
		}
	}
}
