/*
 * Resets the menu editor by calling showMenu with null, the same call MeniuDeleteListener makes
 * after deleting a menu.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;

public final class MeniuClearListener implements ActionListener {
	private AddMeniuPanel panel;

	public MeniuClearListener(final AddMeniuPanel panel) {
		this.panel = panel;
	}	
	
	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		panel.showMenu(null);
	}
}
