/*
 * Notification handler that, like SummaryRefresher, rebuilds the add-invoice panel's products
 * model through AddFacturaPanel.refreshProductsModel.
 */
package unnamed;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class SummaryRefresherAlt implements Notifiable {
	private AddFacturaPanel panel;
	
	public SummaryRefresherAlt(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		AddFacturaPanel.refreshProductsModel(panel);
	}
}
