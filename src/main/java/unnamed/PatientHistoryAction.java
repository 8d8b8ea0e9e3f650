package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;

final class PatientHistoryAction implements ActionListener {
	private AppointmentRecord appointmentRecord;

	PatientHistoryAction(AppointmentRecord appointmentRecord) {
		this.appointmentRecord = appointmentRecord;
	}

	/**
	 * Opens the history in a dialog of the client linked to the appointment; the cast assumes that
	 * client is a natural person.
	 */
	public final void actionPerformed(ActionEvent e) {
		final ClientPersFizica c = (ClientPersFizica) ClientManager.getInstance().loadClient(appointmentRecord.clientId);
		final ClientDetailsPanel panel = new ClientDetailsPanel(c);
		DialogUtils.createSizedDialog(panel, UiUtils.mainFrame, "Istoric pacient", 1.1).setVisible(true);
	}
}
