package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * "Utilizator" menu item of the keys screen: logs the current waiter out and asks for a new
 * login; if it fails no waiter is logged in, and the next key or add asks again.
 */
public final class KeysTouchHListener implements ActionListener {
	private KeysTouchMain main;

	public KeysTouchHListener(KeysTouchMain main) {
		this.main = main;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		main.waiter = null;
		main.loginWaiter();
		main.up.requestFocus();
	}
}
