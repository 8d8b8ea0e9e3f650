package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * "Factura": the invoice of the current order, which needs a client on the order.
 */
final class PrintOrderAction implements ActionListener {

	private OrderPanel2 owner;
	private JPanel panel;

	PrintOrderAction(final OrderPanel2 owner, final JPanel panel) {
		this.owner = owner;
		this.panel = panel;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (owner.order == null) {
			DialogUtils.showNimbusMessage(panel, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		// A client id of zero or below counts as no client.
		if (owner.order.getIdClient() <= 0) {
			DialogUtils.showNimbusMessage(panel, UiStrings.alegetiUnClient, UiStrings.nuPotContinua);
			return;
		}
		final boolean ecr = RestLogic.copyCount().hasEcrMapping(owner.order.getId());
		// The invoicing dialog is filled with the order's lines, as the other order panels do.
		Hashtable criteria = new Hashtable();
		criteria.put("id_order_key", owner.order.getId());
		Vector billItems = owner.logic.getOrderList(criteria, true, 1);
		new OrderPrintDialog(panel, billItems, owner.order.getIdClient(), owner.waiter, "", null, ecr);
	}

}
