/*
 * On activation, brings the report passed to the constructor to the front by selecting it in the
 * bronze modifications panel's tabbed pane.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaReport;
import ro.ixsanix.restaurant.gui.shop.ShopBronzeModificationsPanel;

public final class ShopBronzeShowReportTask implements Activatable {

    private PersJuridicaReport report;
    private ShopBronzeModificationsPanel panel;

    public ShopBronzeShowReportTask(ShopBronzeModificationsPanel panel, PersJuridicaReport report) {
        this.panel = panel;
        this.report = report;
    }

    /**
     * Make the panel visible.
     */
    public final void activate() {
        ShopBronzeModificationsPanel.getTabbedPane(panel).setSelectedComponent(report);
    }
}
