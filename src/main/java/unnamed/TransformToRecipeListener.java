/*
 * Handles the popup-menu action that converts a stock into a recipe, after a permission check and
 * a confirmation. It asks whether to add the stock to the recipe and, only when the answer is no,
 * whether to delete the stock. The stock id, its product id, the current quantity and both answers
 * go to recipeValidator.validate. On success the row is removed if the stock was deleted, and
 * otherwise refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.gui.StockViewPanel;

final class TransformToRecipeListener implements ActionListener {
    private StockRow2 stock;
    private int index;
    private JPopupMenu popupMenu;
    private StockRowMouseListener rowListener;

    TransformToRecipeListener(StockRowMouseListener owner, StockRow2 stock, int index, JPopupMenu popupMenu) {
        this.rowListener = owner;
        this.stock = stock;
        this.index = index;
        this.popupMenu = popupMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        if (!StockViewPanel.hasRecipePermission(rowListener.owner)) {
            DialogUtils.showNimbusMessage(rowListener.panel, AppUtils.lookup(UiStrings.drepturiInsuficienteManage), UiStrings.nuPotContinua);
            return;
        }

        boolean converted = false;
        if (DialogUtils.confirm(rowListener.panel, AppUtils.lookup(UiStrings.transformamInReteta), UiStrings.confirmare)) {
            boolean addStock = DialogUtils.confirm(rowListener.panel, AppUtils.lookup(UiStrings.adaugamStoculInReteta), UiStrings.confirmare);

            // Because this is asked only when addStock is false, validate never receives true for
            // both addStock and deleteStock.
            boolean deleteStock = false;
            if (!addStock) {
                deleteStock = DialogUtils.confirm(rowListener.panel, AppUtils.lookup(UiStrings.stergemStocul), UiStrings.confirmare);
            }
            int stockId = stock.getId();
            Product prod = StockViewPanel.getStockLogic(rowListener.owner).findProductForStock(stockId);
            double oldQty = StockViewPanel.getStockLogic(rowListener.owner).getStockQuantity(stockId);
            converted = StockViewPanel.getStockLogic(rowListener.owner).recipeValidator.validate(stock.getId(), prod.getId(), oldQty, deleteStock, addStock, rowListener.panel);
            // When validate returns false, the table is left unchanged.
            if(converted) {
                if (deleteStock) {
                    StockViewPanel.removeRow(rowListener.owner, stock, index);
                } else {
                    rowListener.owner.refreshRowAt(stock, index);
                }
            }
        }
        // Reached on every path that passed the permission check, including a declined
        // confirmation.
        popupMenu.setVisible(false);
    }
}
