/*
 * Notification callback that reloads the transfer panel's stocks combo with the current stock list
 * from the panel's stock logic.
 */
package unnamed;

import ro.ixsanix.stocks.gui.AddTransferPanel;

public final class AddTransferRefreshAction implements Notifiable {
	private AddTransferPanel panel;

	public AddTransferRefreshAction(AddTransferPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onNotify() {
		AddTransferPanel.getStocksComboModel(panel).setItems(AddTransferPanel.getStockLogic(panel).getStocks());		
	}
}
