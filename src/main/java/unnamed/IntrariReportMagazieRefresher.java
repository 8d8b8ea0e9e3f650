package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.contabilitate.gui.IntrariReport;
import ro.ixsanix.stocks.StockLogic;

/**
 * Refills the warehouse combo of the stock entries report when the stocks change.
 */
public final class IntrariReportMagazieRefresher implements Notifiable {
    private IntrariReport report;

    public IntrariReportMagazieRefresher(IntrariReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(IntrariReport.getMagaziiCombo(this.report), StockLogic.getInstance().getMagazii(), true);
    }
}
