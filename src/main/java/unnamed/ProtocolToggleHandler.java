/*
 * Toggles the protocol flag of the open order, after a card login when the configuration requires
 * one.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProtocolToggleHandler implements ActionListener {
	private OrderPanel3 owner;

	ProtocolToggleHandler(final OrderPanel3 orderPanel) {
		owner = orderPanel;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		boolean autentificat = true;
		User2 user = null;
		// cerem identificare
		if (owner.config.requireCardLogin) {
			user = AccessManager.getInstance().authenticate(MainWindow.mainFrame, AppSettings2.getInstance().protocolLoginSetting);
		}
		// When card login is required, a null user means authentication failed; when it is not
		// required, no login is asked for.
		autentificat = ((user != null) || (!owner.config.requireCardLogin));

		if (autentificat) {
			owner.setVisibleMode(true);
			// The flag changes when the order is neither at payment nor collected, or when it is
			// at payment, not collected and protocolAtPayment is set. A collected order is never
			// toggled, though visible mode is still set.
			if ((!owner.order.isLaPlata() && !owner.order.isIncasat())
					|| (!owner.order.isIncasat() && owner.order.isLaPlata() && AppSettings2.getInstance().protocolAtPayment)) {
				boolean proto = !owner.order.isProtocol();
				// The new value is stored through logic and on the in-memory order before the
				// promo text is refreshed and the order saved.
				owner.logic.setProtocolSafe(owner.order, proto);
				owner.order.setProtocol(proto);

				owner.refreshPromoText();
				owner.saveOrderAndRefresh();
			}
		}
	}
}
