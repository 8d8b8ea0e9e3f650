/*
 * Notification callback that calls the given medic panel's reload each time onNotify is called.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.MedicPanel;

public final class MedicPanelRefreshAction implements Notifiable {
	private MedicPanel panel;

	public MedicPanelRefreshAction(final MedicPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		MedicPanel.reload(panel);
	}
}
