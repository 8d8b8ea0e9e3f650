/*
 * Imports minimum and maximum stock levels from an xls file chosen by the user, but only if the
 * panel grants stock permission. The boolean from the stock logic's importMinMax picks a success
 * or an error message. Without permission the action returns before hiding the menu. Otherwise the
 * menu is hidden whether or not a file was picked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.StockViewPanel;

final class ImportMinMaxAction implements ActionListener {
	private TablePopupListener owner;
	private JPopupMenu menu;

	ImportMinMaxAction(TablePopupListener newOwner, JPopupMenu newMenu) {
		owner = newOwner;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!StockViewPanel.hasStockPermission(owner.panel)) {
			DialogUtils.showNimbusMessage(owner.parentComponent, AppUtils.lookup(UiStrings.drepturiInsuficienteManage, new String[0]), UiStrings.nuPotContinua);
			return;
		}
		String sourceFile;
		if ((sourceFile = FileChooserUtils.chooseOpenFileWithFilter(owner.parentComponent, UiStrings.alegetiFisierulSursa, "xls")) != null) {
			if (StockViewPanel.getStockLogic(owner.panel).importMinMax(sourceFile)) {
				DialogUtils.showError(owner.parentComponent, "Import efectuat", UiStrings.succes);
			} else {
				DialogUtils.showNimbusMessage(owner.parentComponent, "A avut log o eroare la import", UiStrings.eroare);
			}
		}
		
		menu.setVisible(false);
	}
}
