/*
 * On each notification, replaces the items of the panel's sections combo with the logic's
 * loadCategories(1), passing false to replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

public final class CategoryComboReloader2 implements Notifiable {

    private CategoriesPanel panel;

    public CategoryComboReloader2(CategoriesPanel panel) {
        this.panel = panel;
    }

    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(CategoriesPanel.getSectiiCombo(this.panel), CategoriesPanel.getLogic(this.panel).loadCategories(1), false);
    }
}
