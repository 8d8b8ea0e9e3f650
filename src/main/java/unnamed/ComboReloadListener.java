/*
 * Each time it is notified, it refills the panel's warehouse combo with the warehouses taken from
 * the panel's StockLogic, passing true to replaceItemsForCombo.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class ComboReloadListener implements Notifiable {
    private StockViewPanel panel;

    public ComboReloadListener(StockViewPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onNotify() {
        //reload categories
        LoggerFactory$1.replaceItemsForCombo(StockViewPanel.getMagazii(panel), StockViewPanel.getStockLogic(panel).getWarehouses(), true);
    }
}
