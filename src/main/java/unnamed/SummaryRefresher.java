/*
 * Notification handler that rebuilds the add-invoice panel's products model through
 * AddFacturaPanel.refreshProductsModel.
 */
package unnamed;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class SummaryRefresher implements Notifiable {
	private AddFacturaPanel panel;

	public SummaryRefresher(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		AddFacturaPanel.refreshProductsModel(panel);
	}

}
