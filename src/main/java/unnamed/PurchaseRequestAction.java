/*
 * Opens a purchase-request dialog for each highlighted row in the table model, one after another,
 * each built around an AprovizionarePanel for that row's product id and warehouse. It needs add,
 * modify or manage rights. Rows whose warehouse lookup returns null are skipped without a message.
 * The menu is hidden before the loop, and the success message appears at the end even when no row
 * was highlighted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.StockViewPanel;

final class PurchaseRequestAction implements ActionListener {
	private TablePopupListener owner;
	private JPopupMenu menu;

	PurchaseRequestAction(TablePopupListener newOwner, JPopupMenu newMenu) {
		owner = newOwner;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!owner.panel.canAdd && !owner.panel.canModify && !owner.panel.canManage) {
			DialogUtils.showNimbusMessage(owner.parentComponent,AppUtils.lookup(UiStrings.drepturiInsuficienteAdaugare, new String[0]),UiStrings.nuPotContinua);
			return;
		}
		menu.setVisible(false);
		Iterator i = owner.panel.tableModel.data.iterator();
		// The do-loop breaks as soon as hasNext is false, so it visits every row once.
		do {
			if (!i.hasNext()) break;
			StockRow2 row = (StockRow2) i.next();
			if (row.highlighted) {
				StockItem3 item = StockViewPanel.getStockLogic(owner.panel).getWarehouse(row.warehouseId);
				if (item != null) {
					AprovizionarePanel panel;
					// The title is the looked-up request label followed by the row name in quotes;
					// UiUtils.mainFrame is the dialog's parent.
					JDialog dialog = DialogUtils.createDialog(panel = new AprovizionarePanel(row.getId(), item), UiUtils.mainFrame, AppUtils.lookup(UiStrings.cerereAprovizionare, new String[0]) + " \"" + row.name + "\"", 1.5D);
					// The panel is given a reference to its own dialog before the dialog is shown.
					panel.dialog = dialog;
					dialog.setVisible(true);
				}
			}
		} while (true);
		DialogUtils.showError(owner.parentComponent, UiStrings.operatieExecutata, UiStrings.succes);
	}
}
