package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * "Cauta" in the booking form: lists the free slots of the chosen medic on the appointment date.
 * Nothing happens while no medic or no date is chosen.
 */
public final class SearchPatientListener implements ActionListener {
	private ProgramPanel panel;

	public SearchPatientListener(ProgramPanel programPanel) {
		this.panel = programPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final ClinicItem medic = (ClinicItem) ProgramPanel.getMedic(panel).getSelectedItem();
		if (medic == null || ProgramPanel.getDataProgramare(panel) == null) {
			return;
		}
		ProgramPanel.getConvenabilModel(panel).setData(ProgramPanel.getLogic(panel).getFreeSlots(ProgramPanel.getDataProgramare(panel), medic.id));
	}
}
