/*
 * Finishes the order session, but only when no unmarked pre-sale items remain. Otherwise it shows
 * a message, refreshes the pre-sales and selects the first tab instead.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SalesExitHandler implements ActionListener {
	private OrderPanel3 owner;
	private Component component;

	SalesExitHandler(final OrderPanel3 orderPanel, final Component component) {
		owner = orderPanel;
		this.component = component;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		if (owner.preSales.size() > 0) {
			Dialogs.showNimbusMessage(component, Messages.existaProdNemarcate, Messages.marcatiSauStergeti);
			owner.refreshPreSales();
			owner.tabs.setSelectedIndex(0);
		} else {
			owner.finishOrderSession();
		}
	}
}
