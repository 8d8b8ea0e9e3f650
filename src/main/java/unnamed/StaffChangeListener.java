package unnamed;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * Refills the booking medic combo when the medic list changes (event 71).
 */
public final class StaffChangeListener implements Refreshable {
	private ProgramPanel panel;

	public StaffChangeListener(ProgramPanel programPanel) {
		this.panel = programPanel;
	}

	@Override
	public final void onNotify() {
		ProgramPanel.populateCombo(ProgramPanel.getMedic(panel), ProgramPanel.getLogic(panel).getStaffList());
	}
}
