/*
 * Each time it is notified, it refills the panel's subcategory combo with ProductManager's sorted
 * subcategories, passing true to replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class CategoryComboReloader implements Notifiable {
    private StockViewPanel panel;

    public CategoryComboReloader(StockViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        //reload subcategories
        LoggerFactory$1.replaceItemsForCombo(StockViewPanel.getSubCategoryCombo(panel), ProductManager.getInstance().getSortedSubCategories(), true);
    }
}
