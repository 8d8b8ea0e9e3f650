/*
 * When activated, switches the stocks panel's tabbed pane to the component returned by
 * getTransferReport.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StocuriPanel;

public final class ConsumTabOpener implements Activatable {

	private StocuriPanel panel;

	public ConsumTabOpener(StocuriPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void activate() {
		StocuriPanel.getTabbedPane(panel).setSelectedComponent(StocuriPanel.getTransferReport(panel));
	}
}
