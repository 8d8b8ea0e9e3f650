/*
 * Merges two or more selected products into the first selected one. It checks stock permission,
 * then requires at least two selected ids. It asks for confirmation, naming the target stock's
 * label. It then drops the target from the selection and calls productIndex.mergeProducts with the
 * remaining ids and the target id. Afterwards the selection is cleared and the panel refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StockViewPanel;

final class MergeProductsAction implements ActionListener {
	private TablePopupListener owner;
	private JPopupMenu menu;

	MergeProductsAction(TablePopupListener newOwner, JPopupMenu newMenu) {
		owner = newOwner;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!StockViewPanel.hasStockPermission(owner.panel)) {
			DialogUtils.showNimbusMessage(this.owner.parentComponent,AppUtils.lookup(UiStrings.drepturiInsuficienteManage, new String[0]),UiStrings.nuPotContinua);
			return;
		}
		// With fewer than two ids selected the menu is hidden before returning, unlike the
		// permission failure above, which leaves it open.
		if (StockViewPanel.getSelectedIds(owner.panel).size() < 2) {
			DialogUtils.showNimbusMessage(this.owner.parentComponent, AppUtils.lookup(UiStrings.selectatiCelPutin2Produse, new String[0]), UiStrings.nuPotContinua);
			menu.setVisible(false);
			return;
		}
		// The target is the id at index 0. StockRowMouseListener appends ids in the order rows are
		// highlighted, so this is the earliest highlighted row still selected.
		Integer targetId = (Integer) StockViewPanel.getSelectedIds(owner.panel).elementAt(0);
		Stock targetStock = StockViewPanel.getStockLogic(owner.panel).getStockById(targetId);
		if (DialogUtils.confirm(owner.parentComponent, AppUtils.lookup(UiStrings.comasareConfirm, new String[] { targetStock.getLabel() }), UiStrings.confirmare)) {
			// Index 0 is removed here, before the selected ids are read again for the merge call.
			StockViewPanel.getSelectedIds(owner.panel).removeElementAt(0);
			StockLogic stockLogic = StockViewPanel.getStockLogic(owner.panel);
			Vector selectedIds = StockViewPanel.getSelectedIds(owner.panel);
			int targetIdInt = targetId.intValue();
			stockLogic.productIndex.mergeProducts(selectedIds, targetIdInt);
			StockViewPanel.clearSelection(owner.panel);
			owner.panel.refresh();
		}
		menu.setVisible(false);
	}
}
