/*
 * Flips the protocol flag of the order in the current slot, both in main.logic and on the order
 * object, then refreshes the promo display. The user must authenticate first when
 * protocolNeedsAuth is set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.utils.Order;

/**
 * Toggle the protocol status of the order.
 */
public final class ToggleProtocolListener implements ActionListener {
	private KeysTouchMain main;
	public ToggleProtocolListener(KeysTouchMain main) {
		this.main = main;
	}
	@Override
	public final void actionPerformed(ActionEvent e) {
		StockRecord user = null;
		if (AppSettings3.getInstance().protocolNeedsAuth) {
			// This login uses the two-argument authenticate, without loginOption.
			user = AccessManager.getInstance().authenticate(UiUtils.mainFrame, true);
		}
		if (user != null || !AppSettings3.getInstance().protocolNeedsAuth) {
			Order order = main.getOrder(main._currentSlot);
			if (order == null) {
				order = main.loadOrder(main._currentSlot);
			}
			// A collected (isIncasat) order never toggles, and an isLaPlata order toggles only
			// when allowProtocolOnPaid is set. For example, isLaPlata true, isIncasat false and
			// the setting off leaves the flag unchanged.
			if (order != null &&
			  ((!order.isLaPlata() && !order.isIncasat()) ||
					(!order.isIncasat() && order.isLaPlata() && AppSettings3.getInstance().allowProtocolOnPaid))) {
				boolean newVal = !order.isProtocol();
				main.logic.setOrderProtocol(order, newVal);
				order.setProtocol(newVal);
			}
			// The display is refreshed even when no toggle happened.
			main.refreshPromo();
		}
	}
}
