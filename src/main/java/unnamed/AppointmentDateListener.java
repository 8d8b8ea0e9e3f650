package unnamed;

import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import mseries.Calendar.MFieldListener;
import mseries.ui.MDateEntryField;
import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * Booking date picker: when the field is left the picked date becomes the appointment date and,
 * when a medic is chosen, his free slots for that day are listed. Text that cannot be parsed
 * falls back to today.
 */
public final class AppointmentDateListener implements MFieldListener {
	private ProgramPanel panel;
	private MDateEntryField dateField;

	public AppointmentDateListener(ProgramPanel programPanel, MDateEntryField dateField) {
		this.panel = programPanel;
		this.dateField = dateField;
	}

	public final void fieldEntered(FocusEvent pE) {
	}

	public final void fieldExited(FocusEvent pE) {
		Date date;
		try {
			date = dateField.getValue();
		} catch (ParseException e) {
			date = new Date();
		}
		ProgramPanel.setDataProgramare(panel, date);
		final ClinicItem medic = (ClinicItem) ProgramPanel.getMedic(panel).getSelectedItem();
		if (medic != null) {
			ProgramPanel.getConvenabilModel(panel).setData(ProgramPanel.getLogic(panel).getFreeSlots(date, medic.id));
		}
	}
}
