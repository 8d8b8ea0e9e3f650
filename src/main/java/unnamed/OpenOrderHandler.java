/*
 * Opens the table for the stored row item on the order panel. Unmarked pre-sale items block this
 * first, then return mode does. If an order already exists for the row, only the waiter who owns
 * it may open it; otherwise the table is opened for the current waiter with no order.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

final class OpenOrderHandler implements ActionListener {
	private OrderPanel3 owner;
	private Component component;
	private PriceInfo item;

	OpenOrderHandler(final OrderPanel3 orderPanel, final Component component, final PriceInfo item) {
		owner = orderPanel;
		this.component = component;
		this.item = item;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Pending pre-sales block opening: a message is shown, the pre-sales are refreshed and the
		// first tab is selected.
		if (owner.preSales.size() > 0) {
			Dialogs.showNimbusMessage(component, Messages.existaProdNemarcate, Messages.marcatiSauStergeti);
			owner.refreshPreSales();
			owner.tabs.setSelectedIndex(0);
		} else {
			if (owner.isRetur) {
				Dialogs.showNimbusMessage(component, "ANULATI INTAI MODUL RETUR", Messages.nuPotContinua);
				return;
			}

			Order order;
			if ((order = RestLogic.counter().findOrderForRow(item)) != null) {
				User2 user = (User2) AccessManager.getInstance().findUser(order.getUser());
				// Ownership is decided by comparing the order user's id with the current waiter's
				// id.
				if (user.id == owner.waiter.id) {
					owner.openTable(item, user, order);
				} else {
					Dialogs.showNimbusMessage(component,
							Messages.comandaDejaDeschisaDeAlt,
							Messages.nuPotContinua);
				}
			} else {
				owner.openTable(item, owner.waiter, null);
			}
		}
	}
}
