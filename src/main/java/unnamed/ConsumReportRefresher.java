/*
 * When notified, refills the report's magazii combo from StockLogic's current magazii list. It
 * passes true as the last argument, where ConsumuriRefresher passes false.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.ConsumReport;

public final class ConsumReportRefresher implements Notifiable{
    
    private ConsumReport report;
    
    public ConsumReportRefresher(ConsumReport report) {
        this.report = report;
    }
    
    @Override
    public final void onNotify() {
        LoggerFactory$1.replaceItemsForCombo(ConsumReport.getMagaziiCombo(this.report), StockLogic.getInstance().getMagazii(),true);
    }
}
