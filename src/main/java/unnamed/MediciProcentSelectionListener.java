/*
 * Row handler for the percentages table. Whether a row is chosen or its value changes, the row is
 * cast to PurchaseLine and loaded into the edit form.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;

public final class MediciProcentSelectionListener implements RowActions {
	private MediciProcentePanel panel;

	public MediciProcentSelectionListener(final MediciProcentePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void handleRow(final Object row) {
		final PurchaseLine line = (PurchaseLine) row;
		MediciProcentePanel.loadMedicProcent(panel, line);
	}

	@Override
	public final void handleRowChange(final Object row, final Object newValue, final int index) {
		// The new value and index are ignored, and the whole line is reloaded into the form.
		final PurchaseLine line = (PurchaseLine) row;
		MediciProcentePanel.loadMedicProcent(panel, line);
	}
}
