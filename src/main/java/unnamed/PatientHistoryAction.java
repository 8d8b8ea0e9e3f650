package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.ClientPersFizica;

final class PatientHistoryAction implements ActionListener {
	private Appointment appointmentRecord;

	PatientHistoryAction(Appointment appointmentRecord) {
		this.appointmentRecord = appointmentRecord;
	}

	/**
	 * Opens the history in a dialog of the appointment's patient, looked up by the person id the
	 * visit keeps (vizite.id_pacient).
	 */
	public final void actionPerformed(ActionEvent e) {
		final ClientPersFizica c = ClientManager.getInstance().loadPersFizica(appointmentRecord.clientId);
		final ClientDetailsPanel panel = new ClientDetailsPanel(c);
		DialogUtils.createSizedDialog(panel, UiUtils.mainFrame, "Istoric pacient", 1.1).setVisible(true);
	}
}
