/*
 * On notification, reloads the products of the wrapped menu editor panel.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;

public final class MeniuPanelRefresher implements Refreshable {
	private AddMeniuPanel panel;

	public MeniuPanelRefresher(final AddMeniuPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void onNotify() {
		panel.reloadProducts();
	}
}
