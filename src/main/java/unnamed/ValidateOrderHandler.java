package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ValidateOrderHandler implements ActionListener {
	private OrderPanel3 owner;
	private Component component;

	ValidateOrderHandler(final OrderPanel3 orderPanel, final Component component) {
		owner = orderPanel;
		this.component = component;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Delegates to OrderPanel3.clearOrder, passing the component so dialogs are
		// parented to it.
		OrderPanel3.clearOrder(owner, component);
	}
}
