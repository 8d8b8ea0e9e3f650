/*
 * On notification, reloads the panel's stocks combo model with the stock list from the StockLogic
 * singleton, so the combo shows the stocks as they are at that moment.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.reports.ComenziReportPanel;
import ro.ixsanix.stocks.StockLogic;

public final class OrderStockRefresher implements Notifiable {
	private ComenziReportPanel panel;

	public OrderStockRefresher(ComenziReportPanel reportPanel) {
		panel = reportPanel;
	}

	@Override
	public final void onNotify() {
		ComenziReportPanel.getXStocksComboModel(panel).setItems(
			StockLogic.getInstance().getStocks());				
	}
}
