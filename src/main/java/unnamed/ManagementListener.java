/*
 * Opens the management screen for the panel's logic unless managementNotPurchased is set, in which
 * case it only shows a message over the panel's parent.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ManagementListener implements ActionListener {
	private LocationsPanel2 locationsPanel;

	/**
	 * Constructorul.
	 * 
	 * @param locationsPanel
	 */
	ManagementListener(LocationsPanel2 locationsPanel) {
		this.locationsPanel = locationsPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// The flag is read on every click, so a settings change applies without rebuilding the
		// panel.
		if (AppSettings3.getInstance().managementNotPurchased) {
			DialogUtils.showNimbusMessage(locationsPanel.parent,
					UiStrings.achizitionatiModululDeGestiune, UiStrings.nuPotContinua);
		} else {
			RestGuiUtils.show(locationsPanel.logic);
		}
	}
}
