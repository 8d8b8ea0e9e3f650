/*
 * Replaces the items of the report's warehouse combo with StockLogic's warehouse list when
 * notified. Unlike NirEntryLinesPanel, it keeps every warehouse and passes true as the last
 * argument.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.contabilitate.gui.IntrariReport;
import ro.ixsanix.stocks.StockLogic;

public final class IntrariReportWarehouseRefresher implements Notifiable {

    private IntrariReport intrariReport;

    public IntrariReportWarehouseRefresher(IntrariReport intrariReport) {
        this.intrariReport = intrariReport;
    }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(IntrariReport.getMagaziiCombo(this.intrariReport), StockLogic.getInstance().getMagazii(), true);
    }
}
