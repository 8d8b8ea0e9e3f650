/*
 * On notification, replaces the items of the report's getMagazii combo with the items of the
 * StockLogic singleton, via LoggerFactory$1.replaceItemsForCombo with its flag set to true.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import ro.ixsanix.contabilitate.gui.IntrariFurnizoriReport;
import ro.ixsanix.stocks.StockLogic;

public final class IntrariFurnizoriRefreshAction implements Notifiable {

    private IntrariFurnizoriReport report;

    public IntrariFurnizoriRefreshAction(IntrariFurnizoriReport parent) {
        this.report = parent;
    }

    @Override
    public void onNotify() {
        StockLogic logic = StockLogic.getInstance();
        LoggerFactory$1.replaceItemsForCombo(IntrariFurnizoriReport.getMagazii(report), logic.getItems(), true);
    }
}
