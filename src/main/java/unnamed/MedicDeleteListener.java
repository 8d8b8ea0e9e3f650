/*
 * Deactivates the medic selected in the panel. It runs the DAO's deactivate statement with that
 * medic's id, commits and sends code 71 to the service listeners. Afterwards the form is reset and
 * the table reloaded from the service, whatever the outcome.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.MedicPanel;
import ro.prinezo.utils.noarch.Logger;

public final class MedicDeleteListener implements ActionListener {
	private MedicPanel panel;

	public MedicDeleteListener(final MedicPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// With no current medic no SQL runs, but the form reset and table reload below still
		// happen.
		if (MedicPanel.getCurrentMedic(panel) != null) {
			final ClinicaService service = MedicPanel.getService(panel);
			final ClinicItem medic = MedicPanel.getCurrentMedic(panel);
			try {
				final ClinicaDao dao = service.getDao();
				dao.deactivateDoctorStatement.setInt(1, medic.id);
				dao.deactivateDoctorStatement.execute();
				service.db.commit();
				service.notifyListeners(71);
			} catch (final SQLException ex) {
				// On failure the error is logged and the transaction is rolled back, and no
				// notification is sent.
				Logger.logException(service, ex);
				try {
					service.db.rollback();
				} catch (final SQLException ex1) {
					Logger.logException(service, ex1);
				}
			} finally {
				// The connection is released on success and on failure alike.
				service.db.release();
			}
		}
		MedicPanel.resetForm(panel);
		MedicPanel.clearSelection(panel);
		MedicPanel.getMediciTable(panel).setData(MedicPanel.getService(panel).getMedici());
	}
}
