/*
 * Imports one or more JSON files chosen by the user into stock, and stamps all of them with one
 * price date the user types in. The date is validated and parsed with DATE_AND_TIME_FORMAT before
 * any file is read, so a bad date stops the whole import. Each file is imported on its own: a
 * failing file shows a message with its path and the loop goes on to the next. The closing
 * reminder appears only if at least one file succeeded. This action holds no popup menu and does
 * not hide one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JOptionPane;

import ro.ixsanix.stocks.gui.StockViewPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class ImportJsonAction2 implements ActionListener {
	private TablePopupListener owner;

	ImportJsonAction2(TablePopupListener newOwner) {
		owner = newOwner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		File[] files;
		// A cancelled chooser or an empty selection ends the action before the date is asked for.
		if ((files = FileChooserUtils.chooseOpenFiles(owner.parentComponent, "Selectati fisierele generate de InventoryScanTool", "json")) == null || files.length <= 0) return;
		boolean oneImported = false;
		// The dialog is prefilled with the current date and time in the same format the validator
		// and the parser use.
		String dateText = JOptionPane.showInputDialog(owner.parentComponent, "DATA PRETURILOR", Formatters.DATE_AND_TIME_FORMAT.format(new Date()));
		if (!Validators.correctDate(dateText, Formatters.DATE_AND_TIME_FORMAT)) {
			DialogUtils.showNimbusMessage(owner.parentComponent, "Format de data incorect", UiStrings.nuPotContinua);
			return;
		}
		Date parsedDate;
		try {
			parsedDate = Formatters.DATE_AND_TIME_FORMAT.parse(dateText);
		} catch (ParseException ioe) {
			// A parse failure is only logged, with no message to the user.
			Logger.logException(StockViewPanel.class, ioe);
			return;
		}
		for (int i = 0; i < files.length; i++) {
			// Null entries in the chosen array are skipped.
			if (files[i] != null) {
				String fileName = files[i].getAbsolutePath();
				// A Timestamp is built from the same parsedDate for every file, so all imported
				// files share one price date.
				if (StockViewPanel.getStockLogic(owner.panel).importJsonFile(fileName, new Timestamp(parsedDate.getTime()))) {
					oneImported = true;
				} else {
					DialogUtils.showNimbusMessage(owner.parentComponent,
													new StringBuilder().append("Eroare la fisierul ").append(fileName).append(". Consultati  logul pt detalii").toString(),
													UiStrings.eroare);
				}
			}
		}
		if (oneImported) {
			DialogUtils.showError(owner.parentComponent, "Import efectuat ! Verificati asocierea TVA-ului pe categorii, DUPA CE reporniti Administrarea !", UiStrings.atentie);
		}
	}
}
