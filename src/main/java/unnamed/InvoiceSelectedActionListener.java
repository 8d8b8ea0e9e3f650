package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * "Facturare": opens the invoice dialog for the flagged lines, with their quantities, and marks them invoiced.
 */
final class InvoiceSelectedActionListener implements ActionListener {
	private LivrariOrderPanel owner;

	private LivrariOrderPanel panel;

	private Component parent;

	InvoiceSelectedActionListener(LivrariOrderPanel owner, LivrariOrderPanel panel, Component parent) {
		this.owner = owner;
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (!LivrariOrderPanel.hasPrintedLines(owner)) {
			DialogUtils.showNimbusMessage(parent, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		Hashtable params = new Hashtable();
		LivrariOrderPanel.collectPrintedQuantities(owner, params);
		params.put("Active", Boolean.TRUE);
		LivrariOrderPanel.openOrderDialog(parent, owner.order, owner.waiter,
				AppSettings3.getInstance(), params);
		ro.ixsanix.restaurant.logic.RestLogic.counter().markSalesProcessed(LivrariOrderPanel.getPrintedLines(owner));
		panel.reloadOrderItems();
	}
}
