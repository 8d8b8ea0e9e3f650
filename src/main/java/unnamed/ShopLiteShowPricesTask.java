/*
 * On activation, shows the prices report passed to the constructor by selecting it in the lite
 * modifications panel's tabbed pane.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.gui.shop.ShopLiteModificationsPanel;

public final class ShopLiteShowPricesTask implements Activatable {

    private PricesReport report;
    private ShopLiteModificationsPanel panel;

    public ShopLiteShowPricesTask(ShopLiteModificationsPanel panel, PricesReport report) {
        this.panel = panel;
        this.report = report;
    }

    /**
     * Make the panel visible.
     */
    public final void activate() {
        ShopLiteModificationsPanel.getTabbedPane(panel).setSelectedComponent(report);
    }
}
