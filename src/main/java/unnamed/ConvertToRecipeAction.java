/*
 * Menu action that turns a row's stock into a recipe after up to three confirmations. It passes
 * the product, the unit cost and the two answers to the recipe service, and reloads the report
 * only when that call reports success. The popup is hidden in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

final class ConvertToRecipeAction implements ActionListener {
    private StockAvailability row;
    private JPopupMenu menu;
    private StockRowMenuListener owner;

    ConvertToRecipeAction(StockRowMenuListener owner, StockAvailability row, JPopupMenu menu) {
        this.owner = owner;
        this.row = row;
        this.menu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (DialogUtils.confirm(owner.panel, "Transformam in reteta", UiStrings.confirmare)) {
            // The second question sets addStock. Only a "no" leads to the third question, which
            // sets deleteStock, so both flags are never true together.
            boolean addStock = DialogUtils.confirm(owner.panel, "Adaugam stocul in reteta", UiStrings.confirmare);
            boolean deleteStock = false;
            // the stock is only offered for deletion when it is not added to the recipe
            if (!addStock) {
                deleteStock = DialogUtils.confirm(owner.panel, "Stergem stocul", UiStrings.confirmare);
            }

            int stockId = this.row.getStockId();
            Product product = SimpleStocksReport.getStockLogic(owner.report).getProductOf(stockId);
            double unitCost = SimpleStocksReport.getStockLogic(owner.report).getUnitCost(stockId);
            // Product and unit cost are looked up first from the same stock id, and loadData runs
            // only when addToRecipe returns true.
            if (SimpleStocksReport.getStockLogic(owner.report).recipeService.addToRecipe(this.row.getStockId(), product.getId(), unitCost, deleteStock, addStock, owner.panel)) {
                owner.report.loadData();
            }
        }

        menu.setVisible(false);
    }
}
