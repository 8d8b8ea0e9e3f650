/*
 * Shows an OrderPrintDialog for the order in the current slot. Its list comes from main.logic,
 * looked up by the order id. The dialog also gets the order's client id and whether
 * RestLogic.copyCount() has an ECR mapping for that order.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Shows all information of an order.
 */
public final class ShowOrderDetailsListener implements ActionListener {
	private JComponent component;
	private KeysTouchMain main;

	public ShowOrderDetailsListener(KeysTouchMain main, JComponent component) {
		this.main = main;
		this.component = component;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (main.waiter == null) {
			DialogUtils.showNimbusMessage(component, AppUtils.loc(UiStrings.neautentificat),
					UiStrings.nuPotContinua);
			return;
		}
		// A null order for the slot, or an empty result list, shows nothing.
		if (main.getOrder(main._currentSlot) != null) {
			// The criteria table holds one entry, the order id under id_order_key.
			Hashtable criteria = new Hashtable();
			criteria.put("id_order_key", main.getOrder(main._currentSlot).getId());
			Vector vector = null;
			if ((vector = main.logic.getOrderList(criteria, true, 1)).size() > 0) {
				new OrderPrintDialog(component, vector,
						main.getOrder(main._currentSlot).getIdClient(), null, "",
						null,
						RestLogic.copyCount().hasEcrMapping(
								main.getOrder(main._currentSlot).getId()));
			}
		}
	}
}
