/*
 * Button handler that empties the medic form and clears the table selection, without touching the
 * database or reloading the table data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.MedicPanel;

public final class MedicRefreshListener implements ActionListener {
	private MedicPanel panel;

	public MedicRefreshListener(final MedicPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MedicPanel.resetForm(panel);
		MedicPanel.clearSelection(panel);
	}
}
