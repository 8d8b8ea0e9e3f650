package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Incasat": closes (cashes) the current order and clears the order table.
 */
final class OrderSaveAction implements ActionListener {

	private OrderPanel2 owner;

	OrderSaveAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (owner.order == null) {
			return;
		}
		final ro.ixsanix.utils.Order closed = owner.order;
		OrderPanel2.cashOrder(owner);
		// cashOrder empties the order only when the close was allowed.
		if (owner.order == null) {
			owner.tableModel.clear();
			owner.updateTotal();
			owner.main.updateLocation(closed);
		}
	}

}
