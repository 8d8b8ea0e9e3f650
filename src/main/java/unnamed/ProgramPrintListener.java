/*
 * Sends SMS reminders through ClinicaService for the rows currently in the appointment list's
 * table model. It passes the selected date formatted with the Romanian date format.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class ProgramPrintListener implements ActionListener {
	private ProgramPanel panel;

	public ProgramPrintListener(final ProgramPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		ClinicaService.getInstance();
		// A selected date must be set, because formatting a null date throws before the reminders
		// are sent.
		ClinicaService.sendSmsReminders(
				ProgramPanel.getListPanel(panel).tm.data,
				Formatters.DATE_FORMAT_RO.format(ProgramPanel.getSelectedDate(panel)));
	}
}
