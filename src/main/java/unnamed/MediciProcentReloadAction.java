/*
 * Notification callback that calls the given percentages panel's reload each time onNotify is
 * called.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;

public final class MediciProcentReloadAction implements Notifiable {
	private MediciProcentePanel panel;

	public MediciProcentReloadAction(final MediciProcentePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		MediciProcentePanel.reload(panel);
	}
}
