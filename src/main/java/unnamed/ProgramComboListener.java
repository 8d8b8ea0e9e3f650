/*
 * When the doctor combo fires, loads the free slots for the selected doctor on the panel's
 * appointment date into getConvenabilModel's table. Nothing is loaded while that date is null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class ProgramComboListener implements ActionListener {
	private ProgramPanel panel;

	public ProgramComboListener(ProgramPanel programPanel) {
		panel = programPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		final ClinicItem x = (ClinicItem) ProgramPanel.getMedic(panel).getSelectedItem();
		final int docID = x.id;
		if (ProgramPanel.getDataProgramare(panel) == null) return;
		ProgramPanel.getConvenabilModel(panel).setData(ProgramPanel.getLogic(panel).getFreeSlots(ProgramPanel.getDataProgramare(panel), docID));
	}
}
