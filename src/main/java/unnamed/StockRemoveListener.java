/*
 * Handles the popup-menu action that deletes a stock row. It requires delete permission and a
 * confirmation, then calls the panel's StockLogic.deleteStock. Only when that call reports success
 * does it remove the row at index from the table, drop the id from the panel's id set and remove
 * the stock from recipes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.StockViewPanel;

final class StockRemoveListener implements ActionListener {
    private StockRow2 stock;
    private JPopupMenu popupMenu;
    private int index;
    private StockRowMouseListener rowListener;

    StockRemoveListener(StockRowMouseListener owner, StockRow2 stock, JPopupMenu popupMenu, int index) {
        this.rowListener = owner;
        this.stock = stock;
        this.popupMenu = popupMenu;
        this.index = index;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!StockViewPanel.hasDeletePermission(rowListener.owner)) {
            DialogUtils.showNimbusMessage(rowListener.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteManage), UiStrings.nuPotContinua);
            return;
        }
        boolean deleted = false;
        if (DialogUtils.confirm(rowListener.panel, AppUtils.lookup(UiStrings.stergemStocul), UiStrings.confirmare)) {
            deleted = StockViewPanel.getStockLogic(rowListener.owner).deleteStock(stock.getId(), rowListener.panel);
        }
        // Reached whether the user confirmed or not, and whether deletion succeeded or failed.
        popupMenu.setVisible(false);
        if(deleted) {
            StockViewPanel.removeRow(rowListener.owner, stock, index);
            // The id is boxed explicitly so that it is removed as an element value.
            StockViewPanel.getStockIdSet(rowListener.owner).remove(new Integer(stock.getId()));
            StockLogic.getInstance().removeFromRecipes(stock.getId(), new Vector<String>());

        }
    }
}
