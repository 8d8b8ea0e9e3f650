package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Opens the print dialog of the current order, from which its invoice is issued for the order's
 * client.
 */
final class ClientInvoiceAction implements ActionListener {
	private OrderPanel3 orderPanel;
	private Component parent;

	ClientInvoiceAction(OrderPanel3 orderPanel, Component parent) {
		this.orderPanel = orderPanel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Without an order the action does nothing.
		if (this.orderPanel.order == null) {
			return;
		}
		Hashtable criteria = new Hashtable();
		criteria.put("id_order_key", this.orderPanel.order.getId());
		Vector vector = this.orderPanel.logic.getOrderList(criteria, true, 1);
		if (vector.size() > 0) {
			new OrderPrintDialog(this.parent, vector, this.orderPanel.order.getIdClient(), null, "", null,
					RestLogic.copyCount().hasEcrMapping(this.orderPanel.order.getId()));
		}
	}
}
