package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The marcaj button: sends the preorder lines to the order and prints them.
 */
final class ConfirmDialogAction implements ActionListener {
	private OrderPanel3 orderPanel;
	private Component parent;

	ConfirmDialogAction(OrderPanel3 orderPanel, Component parent) {
		this.orderPanel = orderPanel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.orderPanel.placeOrder(true, this.parent, false);
	}
}
