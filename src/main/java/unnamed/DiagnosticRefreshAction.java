/*
 * Clears the input fields and the selected diagnosis of a DiagnosticePanel without touching the
 * database. Unlike the save and delete actions, it does not reload the table rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;

public final class DiagnosticRefreshAction implements ActionListener {

	private DiagnosticePanel diagnosticPanel;

	public DiagnosticRefreshAction(final DiagnosticePanel diagnosticPanel) {
		this.diagnosticPanel = diagnosticPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent actionEvent) {
		DiagnosticePanel.clearFields(diagnosticPanel);
		DiagnosticePanel.clearDiagnostic(diagnosticPanel);
	}
}
