/*
 * On each notification, refills the combo box from getPacienti with the person clients held by the
 * shared ClientManager.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class ClinicDataCallback implements Refreshable {
	private ProgramPanel panel;

	public ClinicDataCallback(ProgramPanel programPanel) {
		panel = programPanel;
	}

	@Override
	public final void onNotify() {
		ProgramPanel.populateCombo(ProgramPanel.getPacienti(panel), ClientManager.getInstance().getPersFizice());
	}
}
