/*
 * Flips the protocol flag of the check-in form's order and refreshes the promo text. When
 * config.protocolAuthRequired is set, a login must succeed first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Comuta starea de protocol a comenzii.
 * 
 *
 */
final class ProtocolToggleListener3 implements ActionListener {

	private RoomCheckinPanel orderForm;

  ProtocolToggleListener3(RoomCheckinPanel orderForm) {
		this.orderForm = orderForm;
	}



	public void actionPerformed(ActionEvent evt) {
		
		StockRecord _authWaiter = null; 
		if (orderForm.config.protocolAuthRequired) {
			_authWaiter = AccessManager.getInstance().login(UiUtils.mainFrame, AppSettings3.getInstance().accessKey);
		}
		if (_authWaiter == null && orderForm.config.protocolAuthRequired) {
			return;
		}
		
		
		
		// comuta starea de protocol a comenzii
		orderForm.setVisibleMode(true);
		// setVisibleMode(true) has already run, so an order that is at payment or already
		// collected keeps its protocol flag but is still left in visible mode.
		if (orderForm.order.isLaPlata() || orderForm.order.isIncasat()) {
			return;
		}
		final boolean prot = !orderForm.order.isProtocol();
		// The new flag is written through logic first and then mirrored on the in-memory order
		// before the promo text is refreshed.
		orderForm.logic.setProtocolSafe(orderForm.order, prot);
		orderForm.order.setProtocol(prot);
		orderForm.refreshPromoText();
	}
}
