/*
 * Saves a commission percentage for the chosen medic and category. The medic and category ids come
 * from the two combos, and the percent text must pass Validators.correctDouble; otherwise the form
 * is reset and focus returns to the percent field. With no row selected, it counts the existing
 * rows for that pair and then inserts or updates. With a row selected, it updates that row by its
 * id. Each path commits, rolls back on SQLException and releases the connection, and then the
 * model is reloaded and the form reset.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class MediciProcentSaveListener implements ActionListener {
	private MediciProcentePanel panel;

	public MediciProcentSaveListener(final MediciProcentePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Both combo ids are read before any validation, so a null selection in either combo fails
		// on the id access first.
		final int medicId = ((ClinicItem) MediciProcentePanel.getMedicCombo(panel).getSelectedItem()).id;
		final int categorieId = ((ItemKey) MediciProcentePanel.getCategorieCombo(panel).getSelectedItem()).id;
		if (Validators.correctDouble(MediciProcentePanel.getProcentField(panel).getText()) == false) {
			MediciProcentePanel.resetForm(panel);
			MediciProcentePanel.getProcentField(panel).requestFocus();
			return;
		}
		// The same parsed value is written by whichever of the three statements runs below.
		final double procent = StringUtils.parseDouble(MediciProcentePanel.getProcentField(panel).getText());
		if (MediciProcentePanel.getCurrentProcent(panel) == null) {
			final ClinicaService service = MediciProcentePanel.getService(panel);
			try {
				final ClinicaDao dao = service.getDao();
				dao.countCommissionsStatement.setInt(1, medicId);
				dao.countCommissionsStatement.setInt(2, categorieId);
				// An empty result set counts as zero, so a missing row and a count of 0 both lead
				// to the insert. A count of 1 instead sends the new percent to the existing row
				// for that medic and category.
				final ResultSet rs = dao.countCommissionsStatement.executeQuery();
				// insert when no percentage exists yet for this medic and category, else update it
				if ((rs.next() ? rs.getInt(1) : 0) == 0) {
					final ClinicaDao insertDao = service.getDao();
					insertDao.insertCommissionStatement.setInt(1, medicId);
					insertDao.insertCommissionStatement.setInt(2, categorieId);
					insertDao.insertCommissionStatement.setDouble(3, procent);
					insertDao.insertCommissionStatement.execute();
				} else {
					final ClinicaDao updateDao = service.getDao();
					// Here the percent is parameter 1 and the medic and category ids follow, the
					// reverse of the insert's order.
					updateDao.updateCommissionByDoctorStatement.setDouble(1, procent);
					updateDao.updateCommissionByDoctorStatement.setInt(2, medicId);
					updateDao.updateCommissionByDoctorStatement.setInt(3, categorieId);
					updateDao.updateCommissionByDoctorStatement.execute();
				}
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
		} else {
			MediciProcentePanel.getCurrentProcent(panel);
			MediciProcentePanel.getCurrentProcent(panel);
			// Only the amount and the line id are written in this branch; medic and category
			// choices in the combos are not saved for a selected row.
			MediciProcentePanel.getCurrentProcent(panel).amount = procent;
			final ClinicaService service = MediciProcentePanel.getService(panel);
			final PurchaseLine line = MediciProcentePanel.getCurrentProcent(panel);
			try {
				final ClinicaDao dao = service.getDao();
				dao.updateCommissionStatement.setDouble(1, line.amount);
				dao.updateCommissionStatement.setInt(2, line.id);
				dao.updateCommissionStatement.execute();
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
			// Clearing the selection ends editing of that row, whether the update committed or
			// not.
			MediciProcentePanel.clearSelection(panel);
		}
		// The model reload runs after both branches, including after a failed save.
		MediciProcentePanel.getModelProcent(panel).setData(MediciProcentePanel.getService(panel).getProcente());
		MediciProcentePanel.resetForm(panel);
	}
}
