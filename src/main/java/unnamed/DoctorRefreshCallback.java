/*
 * On each notification, refills the combo box from getMedic with the staff list from the panel's
 * clinic service.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class DoctorRefreshCallback implements Refreshable {
	private ProgramPanel panel;

	public DoctorRefreshCallback(ProgramPanel programPanel) {
		panel = programPanel;
	}

	@Override
	public final void onNotify() {
		ProgramPanel.populateCombo(ProgramPanel.getMedic(panel), ProgramPanel.getLogic(panel).getStaffList());
	}
}
