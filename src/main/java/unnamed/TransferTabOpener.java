/*
 * When activated, switches the stocks panel's tabbed pane to the component returned by
 * getStockViewPanel.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StocuriPanel;

public final class TransferTabOpener implements Activatable {
	private StocuriPanel panel;

	public TransferTabOpener(StocuriPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void activate() {
		StocuriPanel.getTabbedPane(panel).setSelectedComponent(StocuriPanel.getStockViewPanel(panel));
	}
}
