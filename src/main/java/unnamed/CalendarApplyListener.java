/*
 * Stores the form's tarifFieldsEnabled value as the flag of the calendar entry in form.idCalendar,
 * only when that id is positive, so a booking without a stored entry is skipped.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save the calendar
 * 
 */
final class CalendarApplyListener implements ActionListener{

	private ReservationPanel form;

	CalendarApplyListener(ReservationPanel form) {
		this.form = form;
	}

	public final void actionPerformed(ActionEvent e) {
		// save calendar & flag
		if (form.idCalendar > 0) {
			HotelManager.getInstance().setFlag(form.idCalendar, form.tarifFieldsEnabled);
		}
	}

}
