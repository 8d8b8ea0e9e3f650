/*
 * Lets a user pick one of the recent orders from main.logic and prints it again through
 * printFiscalOrder. The user must authenticate first when cancelNeedsAuth is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.utils.Order;

/**
 * Lets user select an order to be sent to printer again.
 */
public final class CancelOrderListener2 implements ActionListener {
	private KeysTouchMain main;

	public CancelOrderListener2(KeysTouchMain main) {
		this.main = main;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		StockRecord user = null;
		if (AppSettings3.getInstance().cancelNeedsAuth) {
			user = AccessManager.getInstance().authenticate(UiUtils.mainFrame,
			  AppSettings3.getInstance().loginOption);
		}
		// A null user while authentication is required means nothing happens.
		if (user != null || !AppSettings3.getInstance().cancelNeedsAuth) {
			Vector vector = null;
			Order selectedOrder = null;
			// With no recent orders no chooser is shown, and a null selection from OrderChooser
			// ends without printing.
			if ((vector = main.logic.getRecentOrders()).size() > 0) {
				if ((selectedOrder = new OrderChooser(vector).selected) == null) {
					return;
				}
				main.logic.printFiscalOrder(selectedOrder, true);
			}
		}
	}
}
