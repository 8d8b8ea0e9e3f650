/*
 * Resets the login panel's waiter name, typed password and collected card code, then reports no
 * user and no key holder to the parent through switchUser.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelLoginListener implements ActionListener {
	private WaiterLoginPanel loginPanel;

	CancelLoginListener(WaiterLoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		loginPanel.ospatar.setText("");
		loginPanel.setParola("");
		loginPanel.codAutentificare = "";
		loginPanel.parent.switchUser(null, null);
	}
}
