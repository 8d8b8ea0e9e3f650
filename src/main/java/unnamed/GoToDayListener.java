package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * "Mergi la zi": shows the appointments of the panel's current date, with the current medic
 * filter.
 */
public final class GoToDayListener implements ActionListener {
	private ProgramPanel panel;

	public GoToDayListener(ProgramPanel programPanel) {
		this.panel = programPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ProgramPanel.getModel(panel).setData(ProgramPanel.getLogic(panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(panel), ProgramPanel.getIdMedicFiltru(panel)));
	}
}
