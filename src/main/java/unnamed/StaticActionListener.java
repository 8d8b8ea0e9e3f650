/*
 * Calls KeysTouchMain.initPrinter on every action. It keeps no state, so one instance can serve
 * any number of components.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class StaticActionListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		KeysTouchMain.initPrinter();
	}

}
