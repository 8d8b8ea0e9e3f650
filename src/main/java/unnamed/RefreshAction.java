package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Recalculates the open order: locks it, then reloads its rows and totals so the view matches the
 * stored order.
 */
final class RefreshAction implements ActionListener {
	private final OrderPanel3 orderPanel;

	RefreshAction(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Nothing to recalculate without an open order.
		if (this.orderPanel.order == null) {
			return;
		}
		this.orderPanel.logic.lockOrder(this.orderPanel.order);
		this.orderPanel.reloadOrderTable();
		this.orderPanel.refreshOrderTotals();
	}
}
