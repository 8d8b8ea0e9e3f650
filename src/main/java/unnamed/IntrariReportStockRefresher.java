/*
 * Refills the report's stock combo model with the current power-search stock list from StockLogic
 * whenever it is notified.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.IntrariReport;
import ro.ixsanix.stocks.StockLogic;

public final class IntrariReportStockRefresher implements Notifiable {

    private IntrariReport report;

    public IntrariReportStockRefresher(IntrariReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        IntrariReport.getXStocksComboModel(this.report).setItems(StockLogic.getInstance().getPowerSearchStocks());
    }
}
