/*
 * Appends each character typed on the waiters grid to the login panel's card code and starts a
 * card login once the code reaches the configured length.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class CardCodeKeyListener implements KeyListener {
	private WaiterLoginPanel loginPanel;

	CardCodeKeyListener(WaiterLoginPanel loginPanel) {
		this.loginPanel = loginPanel;
	}

	@Override
	public final void keyPressed(KeyEvent e) {
	}

	@Override
	public final void keyReleased(KeyEvent e) {
	}

	@Override
	public final void keyTyped(KeyEvent e) {
		loginPanel.codAutentificare += e.getKeyChar();
		int maxLen = AppSettings.getInstance().authCodeLength;
		// The check is for equality, and the buffer is emptied after each attempt. For example,
		// with length 8 the eighth character triggers tryLogin. A length setting of 0 or less
		// never matches.
		if (loginPanel.codAutentificare.length() == maxLen) {
			loginPanel.tryLogin(true, loginPanel.controllerMode);
			loginPanel.codAutentificare = "";
		}
	}
}
