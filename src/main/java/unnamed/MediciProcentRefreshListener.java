/*
 * Handler that clears the percentage form and the table selection, leaving the database and the
 * loaded rows unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.MediciProcentePanel;

public final class MediciProcentRefreshListener implements ActionListener {
	private MediciProcentePanel panel;

	public MediciProcentRefreshListener(final MediciProcentePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		MediciProcentePanel.resetForm(panel);
		MediciProcentePanel.clearSelection(panel);
	}
}
