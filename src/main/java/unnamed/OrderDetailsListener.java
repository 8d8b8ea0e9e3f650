/*
 * Lets the user edit the order's free-text details in an input dialog, prefilled with the current
 * text or an empty string. It then reopens the panel's table so the panel reloads it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

final class OrderDetailsListener implements ActionListener {
	private OrderPanel3 orderPanel;
	private Component parentComponent;
	
	OrderDetailsListener(OrderPanel3 orderPanel, Component parentComponent) {
		this.orderPanel = orderPanel;
		this.parentComponent = parentComponent;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		this.orderPanel.setVisibleMode(true);
		String detalii = this.orderPanel.order.getDetalii();
		if (detalii == null) {
			detalii = "";
		}
		detalii = JOptionPane.showInputDialog(this.parentComponent, UiStrings.detaliiNota, detalii);
		// showInputDialog returns null on cancel, so the details are only set and saved when the
		// user confirms.
		if (detalii != null) {
			this.orderPanel.order.setDetalii(detalii);
			this.orderPanel.logic.saveOrderDetails(this.orderPanel.order);
		}
		// If the table has an open order, it is reopened under that order's user as found by
		// AccessManager. Otherwise it is reopened with the panel's current waiter and no order.
		Order o = RestLogic.copyCount().findOrderForRow(this.orderPanel.table);
		if (o != null) {
			AccountRecord am = AccessManager.getInstance().findUser(o.getUser());
			this.orderPanel.openTable(this.orderPanel.table, am, o);
		} else {
			this.orderPanel.openTable(this.orderPanel.table, this.orderPanel.waiter, null);
		}
	}
}
