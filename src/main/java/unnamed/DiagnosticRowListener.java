/*
 * When a row is handled, loads that row's diagnosis into the DiagnosticePanel form; both callbacks
 * cast their row object to IdLabelItem.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.DiagnosticePanel;

public final class DiagnosticRowListener implements RowActions {

    private DiagnosticePanel diagnosticPanel;

	public DiagnosticRowListener(final DiagnosticePanel diagnosticPanel) {
		this.diagnosticPanel = diagnosticPanel;
	}

	@Override
	public final void handleRow(final Object data) {
		final IdLabelItem diagnosis = (IdLabelItem) data;
		DiagnosticePanel.loadDiagnostic(diagnosticPanel, diagnosis);
	}

	@Override
	public final void handleRowChange(final Object oldData, final Object newData, final int changeType) {
		// On a row change the old row object is loaded, not newData, and changeType is ignored.
		final IdLabelItem diagnosis = (IdLabelItem) oldData;
		DiagnosticePanel.loadDiagnostic(diagnosticPanel, diagnosis);
	}
}
