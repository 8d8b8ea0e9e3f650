/*
 * Opens a new retail order in its own tab. It finds or creates a table for an empty item list and
 * opens an order there for the first front-office user. It then adds a RetailOrderPanel tab for
 * the order and selects it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.retail.RetailMain;
import ro.ixsanix.utils.Order;

public final class NewRetailOrderAction implements ActionListener {

	private RetailMain retailMain;

	public NewRetailOrderAction(final RetailMain retailMain) {
		this.retailMain = retailMain;
	}

	public final void actionPerformed(final ActionEvent event) {
		final ItemKey table = RetailMain.getLogic(
				retailMain).findOrCreateOrderSafe(new Vector());
		// Always uses the first entry of getFoUsers. An empty list makes get(0) throw, so at least
		// one user has to exist.
		final StockRecord waiter = (StockRecord) RetailMain.getLogic(retailMain)
				.getFoUsers().get(0);
		final Order order = RetailMain.getLogic(retailMain)
				.openOrder(table, waiter.id);
		final RetailOrderPanel tabComp = RetailMain.addOrderTabTo(retailMain,
				order, RetailMain.getTabs(retailMain), table);
		RetailMain.getTabs(retailMain).setSelectedComponent(tabComp);
	}

}
