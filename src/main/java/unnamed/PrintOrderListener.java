/*
 * Opens the print dialog for the current order. It fetches the order's lines by order id and uses
 * the panel's waiter as operator, or one chosen through an operator authorization when
 * askOperatorOnPrint is set. It also passes whether the order has an ECR mapping. Without an order
 * it shows an empty-order message instead.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

final class PrintOrderListener implements ActionListener {

	private Component component;

	private ClinicOrderPanel controller;

	PrintOrderListener(final ClinicOrderPanel controller,
			final Component rightPanel12) {
		this.controller = controller;
		component = rightPanel12;
	}

	public final void actionPerformed(final ActionEvent evt) {
		if (controller.order != null) {
			Vector billItems;
			int id = controller.order.getId();
			Hashtable ht = new Hashtable();
			ht.put("id_order_key", id);
			billItems = controller.logic.getOrderList(
					ht, true, 1);
			StockRecord f = controller.waiter;
			if (controller.config.askOperatorOnPrint) {
				f = AccessManager.getInstance().authorizeOperator(
						UiUtils.mainFrame, true, true);
			}
			// A refused operator authorization yields null and skips the dialog.
			if (f != null) {
				new OrderPrintDialog(component, billItems,
						controller.order.getIdClient(),
						f, "", null,
						RestLogic.copyCount().hasEcrMapping(
								controller.order.getId()));
			}
		} else {
			DialogUtils.showNimbusMessage(component, UiStrings.comandaGoala,
					UiStrings.nuPotContinua);

		}
	}
}
