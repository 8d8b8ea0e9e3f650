package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Incasat": closes the order once its payment types cover it; an order that needs an invoice and
 * is not fully covered stays open with a message.
 */
final class OrderCheckoutAction2 implements ActionListener {
	private final OrderPanel3 orderPanel;
	private final Component parent;

	OrderCheckoutAction2(OrderPanel3 orderPanel, Component parent) {
		this.orderPanel = orderPanel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (this.orderPanel.order == null) {
			return;
		}
		if (!this.orderPanel.checkPaymentTypesCovered(this.parent)) {
			return;
		}
		this.orderPanel.closeOrder(false);
	}
}
