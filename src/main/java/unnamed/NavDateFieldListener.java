package unnamed;

import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import mseries.Calendar.MFieldListener;
import mseries.ui.MDateEntryField;
import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

/**
 * Navigation date picker of the appointments screen: when the field is left, the picked date
 * becomes the panel's current date and the appointment list is reloaded for it, with the current
 * medic filter. Text that cannot be parsed falls back to today.
 */
public final class NavDateFieldListener implements MFieldListener {
	private ProgramPanel panel;
	private MDateEntryField dateField;

	public NavDateFieldListener(ProgramPanel programPanel, MDateEntryField dateField) {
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
		ProgramPanel.setDataCurenta(panel, date);
		ProgramPanel.getModel(panel).setData(ProgramPanel.getLogic(panel).getAppointmentsForDay(date, ProgramPanel.getIdMedicFiltru(panel)));
	}
}
