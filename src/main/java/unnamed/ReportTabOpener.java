/*
 * When activated, switches the stocks panel's tabbed pane to the component returned by
 * getBonConsumReport.
 */
package unnamed;

import ro.ixsanix.stocks.gui.StocuriPanel;

public final class ReportTabOpener implements Activatable {
	private StocuriPanel panel;

	public ReportTabOpener(StocuriPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void activate() {
		StocuriPanel.getTabbedPane(panel).setSelectedComponent(StocuriPanel.getBonConsumReport(panel));
	}
}
