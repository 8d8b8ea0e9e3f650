/*
 * Puts the clicked waiter's name into the login panel. It logs in at once unless waiter login is
 * required outside controller mode; in that case the keypad or card code starts the login.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WaiterButtonListener implements ActionListener {
	private User2 waiter;
	private WaiterLoginPanel loginPanel;

	WaiterButtonListener(WaiterLoginPanel loginPanel, User2 waiter) {
		this.loginPanel = loginPanel;
		this.waiter = waiter;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		loginPanel.ospatar.setText(waiter.displayName);
		boolean cardReading = AppSettings.getInstance().waiterLoginRequired;
		if (!cardReading || loginPanel.controllerMode) {
			loginPanel.tryLogin(cardReading, loginPanel.controllerMode);
		}
	}
}
