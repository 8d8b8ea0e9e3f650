package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints a proforma bill for the open order and its table.
 */
final class PrintReceiptAction2 implements ActionListener {
	private final OrderPanel3 orderPanel;

	PrintReceiptAction2(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (this.orderPanel.order == null) {
			return;
		}
		this.orderPanel.logic.printProforma(this.orderPanel.order, this.orderPanel.table);
	}
}
