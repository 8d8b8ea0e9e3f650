/*
 * Notification callback that calls the percentages panel's update each time onNotify is called.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;

public final class MediciProcentUpdateAction implements Notifiable {
	private MediciProcentePanel panel;

	public MediciProcentUpdateAction(final MediciProcentePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onNotify() {
		MediciProcentePanel.update(panel);
	}
}
