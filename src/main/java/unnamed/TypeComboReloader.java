/*
 * On each notification, replaces the items of the panel's valute combo with every entry from
 * ValuteDao's findAll, passing false to replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

public final class TypeComboReloader implements Notifiable {

    private CategoriesPanel panel;

    public TypeComboReloader(CategoriesPanel panel) {
        this.panel = panel;
    }

    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(CategoriesPanel.getValuteCombo(this.panel), ValuteDao.getInstance().findAll(), false);
    }
}
