/*
 * Saves the medic form either as a new doctor or as an edit of the selected one. All fields are
 * read as text first, and nume and prenume must pass Validators.correctString; otherwise focus
 * moves to the failing field and nothing is saved. With no current medic the insert statement
 * runs; otherwise the selected object is changed in memory and then updated in the database by its
 * id. Each path commits and sends code 71 to the service listeners, rolls back on SQLException and
 * releases the connection. Afterwards the table is reloaded and the form reset.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.MedicPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class MedicSaveListener implements ActionListener {
	private MedicPanel panel;

	public MedicSaveListener(final MedicPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		final String nume = MedicPanel.getNumeField(panel).getText();
		final String prenume = MedicPanel.getPrenumeField(panel).getText();
		final String locMunca = MedicPanel.getLocMuncaField(panel).getText();
		final String telefon = MedicPanel.getTelefonField(panel).getText();
		final String telefonMobil = MedicPanel.getTelefonMobilField(panel).getText();
		final String adresa = MedicPanel.getAdresaField(panel).getText();
		// The combo item is cast to IdNameItem, and only its id is used, as the specialisation id
		// in both branches.
		final IdNameItem specItem = (IdNameItem) MedicPanel.getSpecializareCombo(panel).getSelectedItem();
		// Nume is checked before prenume, so when both are invalid focus lands on the nume field.
		if (Validators.correctString(nume) == false) {
			MedicPanel.getNumeField(panel).requestFocus();
			return;
		}
		if (Validators.correctString(prenume) == false) {
			MedicPanel.getPrenumeField(panel).requestFocus();
			return;
		}
		if (MedicPanel.getCurrentMedic(panel) == null) {
			final ClinicaService service = MedicPanel.getService(panel);
			final int specId = specItem.id;
			try {
				final ClinicaDao dao = service.getDao();
				// Parameters 1 to 7 are nume, prenume, specialisation id, loc munca, telefon,
				// telefon mobil and adresa. The update statement uses the same order and adds the
				// medic id as parameter 8.
				dao.insertDoctorStatement.setString(1, nume);
				dao.insertDoctorStatement.setString(2, prenume);
				dao.insertDoctorStatement.setInt(3, specId);
				dao.insertDoctorStatement.setString(4, locMunca);
				dao.insertDoctorStatement.setString(5, telefon);
				dao.insertDoctorStatement.setString(6, telefonMobil);
				dao.insertDoctorStatement.setString(7, adresa);
				dao.insertDoctorStatement.execute();
				service.db.getConnection().lastInsertId();
				service.db.commit();
				service.notifyListeners(71);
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
			// The selected object gets the new values before the update runs, so it holds them
			// even if the SQL fails and is rolled back.
			MedicPanel.getCurrentMedic(panel).nume = nume;
			MedicPanel.getCurrentMedic(panel).prenume = prenume;
			MedicPanel.getCurrentMedic(panel).specializareId = specItem.id;
			MedicPanel.getCurrentMedic(panel).locMunca = locMunca;
			MedicPanel.getCurrentMedic(panel).telefon = telefon;
			MedicPanel.getCurrentMedic(panel).telefonMobil = telefonMobil;
			MedicPanel.getCurrentMedic(panel).adresa = adresa;
			final ClinicaService service = MedicPanel.getService(panel);
			final ClinicItem medic = MedicPanel.getCurrentMedic(panel);
			try {
				final ClinicaDao dao = service.getDao();
				// Values are read back from the medic object just changed, so they are the form
				// values validated above.
				dao.updateDoctorStatement.setString(1, medic.nume);
				dao.updateDoctorStatement.setString(2, medic.prenume);
				dao.updateDoctorStatement.setInt(3, medic.specializareId);
				dao.updateDoctorStatement.setString(4, medic.locMunca);
				dao.updateDoctorStatement.setString(5, medic.telefon);
				dao.updateDoctorStatement.setString(6, medic.telefonMobil);
				dao.updateDoctorStatement.setString(7, medic.adresa);
				dao.updateDoctorStatement.setInt(8, medic.id);
				dao.updateDoctorStatement.execute();
				service.db.commit();
				service.notifyListeners(71);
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
			// Only the edit branch clears the selection here, since the insert branch started with
			// none.
			MedicPanel.clearSelection(panel);
		}
		// The list is reloaded from getMedici after either branch, also after a rolled-back
		// failure.
		MedicPanel.getMediciTable(panel).setData(MedicPanel.getService(panel).getMedici());
		MedicPanel.resetForm(panel);
	}
}
