/*
 * When notified, asks BonConsumReport to reload its magazii through the static reloadMagazii
 * helper.
 */
package unnamed;

import ro.ixsanix.stocks.gui.BonConsumReport;

public final class BonConsumRefresher implements Notifiable{
    
    private BonConsumReport report;
    
    public BonConsumRefresher(BonConsumReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        BonConsumReport.reloadMagazii(report);
    }
}
