/*
 * Notification callback that reloads the stock-card panel's stocks combo model with the current
 * stock list from its stock logic.
 */
package unnamed;

import ro.ixsanix.stocks.gui.FisaMagaziePanel;

public final class FisaMagazieRefreshAction implements Notifiable {
	private FisaMagaziePanel panel;

	public FisaMagazieRefreshAction(FisaMagaziePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		FisaMagaziePanel.getXStocksComboModel(panel).setItems(FisaMagaziePanel.getStockLogic(panel).getStocks());
	}
}
