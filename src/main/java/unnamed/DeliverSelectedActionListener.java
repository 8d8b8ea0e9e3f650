package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

/**
 * "Livrare": opens the delivery document dialog for the flagged (invoiced) lines; key 6 asks the
 * order list for the invoiced lines; the lines are then marked delivered (printed).
 */
final class DeliverSelectedActionListener implements ActionListener {
	private LivrariOrderPanel owner;

	private LivrariOrderPanel panel;

	private Component parent;

	DeliverSelectedActionListener(LivrariOrderPanel owner, LivrariOrderPanel panel, Component parent) {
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
		params.put(6, Boolean.TRUE);
		LivrariOrderPanel.openOrderDialog(parent, owner.order, owner.waiter,
				AppSettings3.getInstance(), params);
		ro.ixsanix.restaurant.logic.RestLogic.counter().deleteSales(LivrariOrderPanel.getPrintedLines(owner));
		panel.reloadOrderItems();
	}
}
