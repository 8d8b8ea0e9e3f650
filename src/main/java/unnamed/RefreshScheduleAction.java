/*
 * Reloads the appointment table from the clinic service for the date from getDataCurenta and the
 * doctor from getIdMedicFiltru, replacing the model's data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class RefreshScheduleAction implements ActionListener {
	private ProgramPanel panel;

	public RefreshScheduleAction(ProgramPanel programPanel) {
		panel = programPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ProgramPanel.getModel(panel).setData(ProgramPanel.getLogic(panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(panel), ProgramPanel.getIdMedicFiltru(panel)));
	}
}
