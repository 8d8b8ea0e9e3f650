/*
 * Notification handler that delegates to AddFacturaPanel.reloadMagaziiFor for its panel.
 */
package unnamed;

import ro.ixsanix.facturi.gui.AddFacturaPanel;

public final class ItemsRefresher implements Notifiable {
	private AddFacturaPanel panel;

	public ItemsRefresher(AddFacturaPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		AddFacturaPanel.reloadMagaziiFor(panel);
	}

}
