/*
 * Menu action for one stock row. After a stock-permission check on the owning StockViewPanel, it
 * loads the row's Stock by id and passes it, with the row and its index, to the panel action's
 * handleRowChange. Messages are parented to the listener's JPanel, and the menu stays open when
 * permission is missing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.gui.StockViewPanel;

final class ModifyStockAction2 implements ActionListener {
	/**
	 * Row object and table row index captured when the popup was built.
	 */
	private StockRow2 row;
	private int rowIndex;
	private JPopupMenu menu;
	private StockRowMouseListener owner;

	ModifyStockAction2(StockRowMouseListener newOwner, StockRow2 newStockRow, int newRow, JPopupMenu newMenu) {
		owner = newOwner;
		row = newStockRow;
		rowIndex = newRow;
		menu = newMenu;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!StockViewPanel.hasStockPermission(owner.owner)) {
			DialogUtils.showNimbusMessage(owner.panel,AppUtils.lookup(UiStrings.drepturiInsuficienteManage, new String[0]), UiStrings.nuPotContinua);
			return;
		}
		Stock stock = StockViewPanel.getStockLogic(owner.owner).getStockById(row.getId());
		StockViewPanel.getAction(owner.owner).handleRowChange(stock, row, rowIndex);
		menu.setVisible(false);
	}
}
