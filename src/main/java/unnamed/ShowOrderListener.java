/*
 * Opens the print dialog for the current order, with the right panel as its parent. It fetches the
 * order's lines by order id and uses the panel's waiter as operator, or one chosen through an
 * operator authorization when askOperatorOnPrint is set. It also passes whether the order has an
 * ECR mapping. Without an order it shows an empty-order message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

final class ShowOrderListener implements ActionListener {

	private JPanel rightPanel;
	
	private ClinicOrderPanel controller;

	ShowOrderListener(final ClinicOrderPanel controller, final JPanel mutari12) {
		this.controller = controller;
		rightPanel = mutari12;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (controller.order != null) {
			Vector billItems;
			int id1 = controller.order.getId();
			Hashtable ht = new Hashtable();
			ht.put("id_order_key", id1);
			billItems = controller.logic
					.getOrderList(ht, true, 1);
			StockRecord f = controller.waiter;
			if (controller.config.askOperatorOnPrint) {
				f = AccessManager.getInstance().authorizeOperator(
						UiUtils.mainFrame, true, true);
			}
			// A refused operator authorization yields null and skips the dialog.
			if (f != null) {
				new OrderPrintDialog(rightPanel, billItems,
						controller.order.getIdClient(),
						f, "", null,
						RestLogic.copyCount().hasEcrMapping(
								controller.order.getId()));
			}
		} else {
			DialogUtils.showNimbusMessage(rightPanel, UiStrings.comandaGoala,
					UiStrings.nuPotContinua);
		}
	}
}
