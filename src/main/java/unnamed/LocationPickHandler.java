/*
 * Lets the user pick a location from the list returned by RestLogic.counter().getOrderItems(1).
 * Unless the pick is null, it associates remote tables for the location's title, using the stored
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

final class LocationPickHandler implements ActionListener {
	private JPanel panel;

	LocationPickHandler(final JPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		ListItem2 locatie = (ListItem2) Dialogs
				.pickFromVector(RestLogic.counter().getOrderItems(1),
						1, false);
		if (locatie != null) {
			TableReservationManager.getInstance().associateRemoteTables(panel,
					locatie.title);
		}
	}
}
