/*
 * Refills the NIR panel's stock table with the current stock list each time a notification
 * arrives.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.StockLogic;

/**
 * refreshes nirstocktable
 * 
 *
 */
public final class NirStockRefreshAction implements Notifiable {
 
	private EditNirPanel panel;
 
	public NirStockRefreshAction(final EditNirPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Each notification replaces the table's items with a fresh getStocks result from the shared
	 * StockLogic instance.
	 */
	@Override
	public void onNotify() {
		//reload the stock table
		EditNirPanel.getStockTable(this.panel).setItems(StockLogic.getInstance().getStocks());
	}
	
}
