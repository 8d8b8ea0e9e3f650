/*
 * On notification, fetches the current stock rows from the panel's stock logic and gives them to
 * the panel's table refresher as its new data.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StockViewPanel;

public final class StockRefreshCallback implements Notifiable {
	private StockViewPanel panel;

	public StockRefreshCallback(StockViewPanel newPanel) {
		panel = newPanel;
	}

	@Override
	public final void onNotify() {
		StockViewPanel.getTableRefresher(panel).setData(StockViewPanel.getStockLogic(panel).getStockRows());
	}
}
