/*
 * Writes the panel's current data to an xls file chosen by the user, through ExcelExporter with an
 * AlertLevelSheetWriter and an empty Hashtable. IOException and WriteException are both logged
 * against the panel's stock logic and shown with the same failure message. The popup menu is
 * hidden after either outcome, and also when no file was chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.swing.JPopupMenu;

import jxl.write.WriteException;

import ro.ixsanix.stocks.gui.StockViewPanel;
import ro.prinezo.utils.noarch.Logger;

final class ExportExcelAction implements ActionListener {
	private TablePopupListener owner;
	private JPopupMenu menu;

	ExportExcelAction(TablePopupListener newOwner, JPopupMenu newMenu) {
		owner = newOwner;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String selected;
		if ((selected = FileChooserUtils.chooseOpenFileWithFilter(owner.parentComponent, UiStrings.alegetiFisierulDestinatie, "xls")) != null) {
			File destination = new File(selected);
			try {
				// The success message is reached only when export returns without throwing.
				ExcelExporter.export(destination, owner.panel.data, new AlertLevelSheetWriter(), new Hashtable());
				DialogUtils.showError(owner.parentComponent, "Export efectuat", UiStrings.succes);
			} catch (IOException ioe) {
				Logger.logException(owner.panel.stockLogic, ioe);
				DialogUtils.showError(owner.parentComponent, "Export esuat", UiStrings.eroare);
			} catch (WriteException we) {
				Logger.logException(owner.panel.stockLogic, we);
				DialogUtils.showError(owner.parentComponent, "Export esuat", UiStrings.eroare);
			}
		}
		menu.setVisible(false);
	}
}
