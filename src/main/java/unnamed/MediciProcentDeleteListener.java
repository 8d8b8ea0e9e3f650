/*
 * Deletes the selected medic percentage row by id through the DAO's delete commission statement.
 * It commits on success, rolls back on SQLException and releases the connection in either case. No
 * listener notification is sent, so the form, selection and percentage model are refreshed
 * directly here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;
import ro.prinezo.utils.noarch.Logger;

public final class MediciProcentDeleteListener implements ActionListener {
	private MediciProcentePanel panel;

	public MediciProcentDeleteListener(final MediciProcentePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// With nothing selected the delete is skipped, but the form reset and model reload still
		// run.
		if (MediciProcentePanel.getCurrentProcent(panel) != null) {
			final ClinicaService service = MediciProcentePanel.getService(panel);
			final PurchaseLine line = MediciProcentePanel.getCurrentProcent(panel);
			try {
				final ClinicaDao dao = service.getDao();
				dao.deleteCommissionStatement.setInt(1, line.id);
				dao.deleteCommissionStatement.execute();
				service.db.commit();
			} catch (final SQLException ex) {
				Logger.logException(service, ex);
				try {
					service.db.rollback();
				} catch (final SQLException ex1) {
					Logger.logException(service, ex1);
				}
			} finally {
				service.db.release();
			}
		}
		MediciProcentePanel.resetForm(panel);
		MediciProcentePanel.clearSelection(panel);
		// The model data is replaced with a fresh getProcente result, so the row disappears only
		// if the delete committed.
		MediciProcentePanel.getModelProcent(panel).setData(MediciProcentePanel.getService(panel).getProcente());
	}
}
