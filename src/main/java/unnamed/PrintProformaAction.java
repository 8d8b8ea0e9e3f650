package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints an intermediate bill for the open order and its table.
 */
final class PrintProformaAction implements ActionListener {
	private final OrderPanel3 orderPanel;

	PrintProformaAction(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (this.orderPanel.order == null) {
			return;
		}
		this.orderPanel.logic.printIntermediate(this.orderPanel.order, this.orderPanel.table);
	}
}
