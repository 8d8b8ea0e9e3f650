/*
 * Saves the diagnosis form of a DiagnosticePanel. With no diagnosis selected it inserts a new row;
 * otherwise it updates the selected one. Afterwards it reloads the table from listItems() and
 * clears the fields. Each statement runs on the service's DAO and is committed, or rolled back and
 * logged, on the service's transaction, which is released in finally.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class DiagnosticSaveAction implements ActionListener {

	private DiagnosticePanel diagnosticPanel;

	public DiagnosticSaveAction(final DiagnosticePanel diagnosticPanel) {
		this.diagnosticPanel = diagnosticPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		final String diagnostic;
		// The name is checked first and then the code. The first value that
		// Validators.correctString rejects gets focus, and the method returns with nothing saved
		// and the table untouched.
		if (!Validators.correctString(DiagnosticePanel.getDiagnosticField(diagnosticPanel).getText())) {
			DiagnosticePanel.getDiagnosticField(diagnosticPanel).requestFocus();
			return;
		}
		diagnostic = DiagnosticePanel.getDiagnosticField(diagnosticPanel).getText();
		final String code;
		if (!Validators.correctString(DiagnosticePanel.getCod(diagnosticPanel).getText())) {
			DiagnosticePanel.getCod(diagnosticPanel).requestFocus();
			return;
		}
		code = DiagnosticePanel.getCod(diagnosticPanel).getText();
		if (DiagnosticePanel.getDiagnostic(diagnosticPanel) == null) {
			final ClinicaService logic = DiagnosticePanel.getLogic(diagnosticPanel);
			try {
				final ClinicaDao dao = logic.getDao();
				// The insert binds the name to parameter 1 and the code to parameter 2. The update
				// below binds the same two values and then the id as parameter 3.
				dao.insertDiagnosisStatement.setString(1, diagnostic);
				dao.insertDiagnosisStatement.setString(2, code);
				dao.insertDiagnosisStatement.execute();
				logic.transaction.commit();
				logic.notifyListeners(77);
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
			// The selected item takes the new text before the statement runs, so it keeps that
			// text whether or not the commit succeeds. The reload at the end replaces the table
			// rows from the database.
			DiagnosticePanel.getDiagnostic(diagnosticPanel).name = diagnostic;
			DiagnosticePanel.getDiagnostic(diagnosticPanel).code = code;
			final ClinicaService logic = DiagnosticePanel.getLogic(diagnosticPanel);
			final IdLabelItem item = DiagnosticePanel.getDiagnostic(diagnosticPanel);
			try {
				final ClinicaDao dao = logic.getDao();
				dao.updateDiagnosisStatement.setString(1, item.name);
				dao.updateDiagnosisStatement.setString(2, item.code);
				dao.updateDiagnosisStatement.setInt(3, item.id);
				dao.updateDiagnosisStatement.execute();
				logic.transaction.commit();
				logic.notifyListeners(77);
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
			// Only the update path clears the selection here, because the insert path started with
			// none.
			DiagnosticePanel.clearDiagnostic(diagnosticPanel);
		}
		DiagnosticePanel.getModel(diagnosticPanel).setData(DiagnosticePanel.getLogic(diagnosticPanel).listItems());
		DiagnosticePanel.clearFields(diagnosticPanel);
	}
}
