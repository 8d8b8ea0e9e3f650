/*
 * Deletes the diagnosis selected in a DiagnosticePanel, then resets the panel and reloads its
 * table from ClinicaService.listItems(). The delete runs as a prepared statement on the service's
 * DAO, inside the service's transaction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;
import ro.prinezo.utils.noarch.Logger;

public final class DiagnosticDeleteAction implements ActionListener {

	private DiagnosticePanel diagnosticPanel;

	public DiagnosticDeleteAction(final DiagnosticePanel diagnosticPanel) {
		this.diagnosticPanel = diagnosticPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		// With no selection the database step is skipped, but the fields are still cleared and the
		// table still reloaded.
		if (DiagnosticePanel.getDiagnostic(diagnosticPanel) != null) {
			final ClinicaService logic = DiagnosticePanel.getLogic(diagnosticPanel);
			final IdLabelItem item = DiagnosticePanel.getDiagnostic(diagnosticPanel);
			try {
				final ClinicaDao dao = logic.getDao();
				dao.deleteDiagnosisStatement.setInt(1, item.id);
				dao.deleteDiagnosisStatement.execute();
				logic.transaction.commit();
				// Listeners receive code 77 only after the commit succeeds; a failing statement
				// jumps past this call to the catch block.
				logic.notifyListeners(77);
			} catch (final SQLException e) {
				Logger.logException(logic, e);
				try {
					logic.transaction.rollback();
				} catch (final SQLException e1) {
					Logger.logException(logic, e1);
				}
			} finally {
				// Release runs after both commit and rollback, so this handler never leaves the
				// transaction held; a failed rollback is only logged.
				logic.transaction.release();
			}
		}
		DiagnosticePanel.clearFields(diagnosticPanel);
		DiagnosticePanel.clearDiagnostic(diagnosticPanel);
		DiagnosticePanel.getModel(diagnosticPanel).setData(DiagnosticePanel.getLogic(diagnosticPanel).listItems());
	}
}
