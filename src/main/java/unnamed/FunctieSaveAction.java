/*
 * Inserts or updates a function name from a FunctiePanel. With no selection it runs the insert
 * statement; otherwise it renames the selected item and runs the update. Both paths commit on the
 * service's transaction, notify listeners with code 74, roll back and log on SQLException, and
 * release the transaction in finally. Afterwards the table is reloaded from getClinicList() and
 * the fields are cleared.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.FunctiePanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class FunctieSaveAction implements ActionListener {

	private FunctiePanel functiePanel;

	public FunctieSaveAction(final FunctiePanel functiePanel) {
		this.functiePanel = functiePanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		// The text is read once, before validation. If Validators.correctString rejects it, the
		// field gets focus and nothing is saved or reloaded.
		final String functie = FunctiePanel.getFunctieField(functiePanel).getText();
		if (!Validators.correctString(FunctiePanel.getFunctieField(functiePanel).getText())) {
			FunctiePanel.getFunctieField(functiePanel).requestFocus();
			return;
		}

		if (FunctiePanel.getFunctie(functiePanel) == null) {
			final ClinicaService logic = FunctiePanel.getLogic(functiePanel);
			try {
				final ClinicaDao dao = logic.getDao();
				dao.insertFunctionStatement.setString(1, functie);
				dao.insertFunctionStatement.execute();
				logic.transaction.commit();
				logic.notifyListeners(74);
			} catch (final SQLException e) {
				Logger.logException(logic, e);
				try {
					logic.transaction.rollback();
				} catch (final SQLException e1) {
					Logger.logException(logic, e1);
				}
			} finally {
				logic.transaction.release();
			}
		} else {
			FunctiePanel.getFunctie(functiePanel).name = functie;
			final ClinicaService logic = FunctiePanel.getLogic(functiePanel);
			final IdNameItem item = FunctiePanel.getFunctie(functiePanel);
			try {
				final ClinicaDao dao = logic.getDao();
				// The update binds the new name as parameter 1 and the id as parameter 2.
				dao.updateFunctionStatement.setString(1, item.name);
				dao.updateFunctionStatement.setInt(2, item.id);
				dao.updateFunctionStatement.execute();
				logic.transaction.commit();
				logic.notifyListeners(74);
			} catch (final SQLException e) {
				Logger.logException(logic, e);
				try {
					logic.transaction.rollback();
				} catch (final SQLException e1) {
					Logger.logException(logic, e1);
				}
			} finally {
				logic.transaction.release();
			}
			// Only the update path clears the selection.
			FunctiePanel.clearFunctie(functiePanel);
		}
		FunctiePanel.getModel(functiePanel).setData(FunctiePanel.getLogic(functiePanel).getClinicList());
		FunctiePanel.clearFields(functiePanel);
	}
}
