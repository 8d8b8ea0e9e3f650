/*
 * Handles the cancel choice from an appointment row's popup. It binds the appointment id to the
 * DAO's visit-status statement and runs it on the service connection, then commits on success or
 * rolls back on failure. In both cases it releases the connection, reloads the day's table and
 * hides the popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;
import ro.prinezo.utils.noarch.Logger;

final class CancelAppointmentAction implements ActionListener {
	private Appointment appointmentRecord;
	private JPopupMenu popup;
	private TableRowPopupListener popupListener;

	CancelAppointmentAction(TableRowPopupListener popupListener, Appointment appointmentRecord, JPopupMenu popup) {
		this.popupListener = popupListener;
		this.appointmentRecord = appointmentRecord;
		this.popup = popup;
	}

	public final void actionPerformed(ActionEvent e) {
		final ClinicaService logic = ProgramPanel.getLogic(popupListener.panel);
		final int appointmentId = appointmentRecord.id;
		try {
			final ClinicaDao dao = logic.getDao();
			dao.updateVisitStatusStatement.setInt(1, appointmentId);
			dao.updateVisitStatusStatement.execute();
			// Commit comes before notifyListeners(73), so listeners are told only after the change
			// is stored.
			logic.connection.commit();
			logic.notifyListeners(73);
		} catch (SQLException ex) {
			Logger.logException(logic, ex);
			try {
				logic.connection.rollback();
			} catch (SQLException ex1) {
				Logger.logException(logic, ex1);
			}
		} finally {
			// Sits in finally, so the connection is released after a commit and after a rollback
			// alike.
			logic.connection.release();
		}
		ProgramPanel.getModel(popupListener.panel).setData(ProgramPanel.getLogic(popupListener.panel).getAppointmentsForDay(ProgramPanel.getDataCurenta(popupListener.panel), ProgramPanel.getIdMedicFiltru(popupListener.panel)));
		popup.setVisible(false);
	}
}
