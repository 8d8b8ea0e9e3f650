package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The nota button: runs the nota checks and, when they pass, issues the bill of the order.
 */
final class ShowPanelAction implements ActionListener {
	private final OrderPanel3 orderPanel;
	private final Component parent;

	ShowPanelAction(OrderPanel3 orderPanel, Component parent) {
		this.orderPanel = orderPanel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.orderPanel.checkOutPreorder(this.parent);
	}
}
