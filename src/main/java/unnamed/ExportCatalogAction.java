/*
 * Popup-menu action that asks for a destination through the txt-filtered chooser. The panel's
 * stock logic then writes the panel's current data to that file. The boolean result picks a
 * success or a failure message. The menu is hidden afterwards, including when the chooser returned
 * no file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.StockViewPanel;

final class ExportCatalogAction implements ActionListener {
	private TablePopupListener owner;
	private JPopupMenu menu;

	ExportCatalogAction(TablePopupListener newOwner, JPopupMenu newMenu) {
		owner = newOwner;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String selected;
		if ((selected = FileChooserUtils.chooseOpenFileWithFilter(owner.parentComponent, UiStrings.alegetiFisierulDestinatie, "txt")) != null) {
			File destination = new File(selected);
			// A false return is reported as a failed export, and the message names an empty screen
			// as the likely cause.
			if (StockViewPanel.getStockLogic(owner.panel).exportFile(destination, owner.panel.data)) {
				DialogUtils.showError(owner.parentComponent, "Export efectuat", UiStrings.succes);
			} else {
				DialogUtils.showNimbusMessage(owner.parentComponent, "Export esuat. Probabil ecran gol.", UiStrings.eroare);
			}
		}
		menu.setVisible(false);
	}
}
