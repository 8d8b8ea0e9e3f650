/*
 * Builds a new popup from the owning order panel on every click and shows it on the panel's
 * options button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

final class ShowOptionsMenuListener implements ActionListener {
	private OrderPanel3 owner;

	ShowOptionsMenuListener(final OrderPanel3 orderPanel) {
		owner = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		JPopupMenu popup = owner.createPopupMenu();

		// show the menu at (0, 50) relative to the options button
		popup.show(owner.optiuni, 0, 50);
	}
}
