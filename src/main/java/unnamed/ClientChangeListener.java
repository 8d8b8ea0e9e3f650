package unnamed;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * Refills the patient combo of the booking form when the clients change (event 41).
 */
public final class ClientChangeListener implements Refreshable {
	private ProgramPanel panel;

	public ClientChangeListener(ProgramPanel programPanel) {
		this.panel = programPanel;
	}

	@Override
	public final void onNotify() {
		ProgramPanel.populateCombo(ProgramPanel.getPacienti(panel), ClientManager.getInstance().getPersFizice());
	}
}
