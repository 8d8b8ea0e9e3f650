package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Turns the current delivery order into a firm order (status 5), which reserves its products.
 */
final class InvoiceOrderActionListener implements ActionListener {
	static final int STATUS_COMANDA_FERMA = 5;

	private LivrariOrderPanel owner;

	private LivrariOrderPanel panel;

	private Component parent;

	InvoiceOrderActionListener(LivrariOrderPanel owner, LivrariOrderPanel panel, Component parent) {
		this.owner = owner;
		this.panel = panel;
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (owner.order == null) {
			DialogUtils.showNimbusMessage(parent, UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}
		owner.logic.assignOrderUser(owner.order, STATUS_COMANDA_FERMA);
		owner.order.setStatus(STATUS_COMANDA_FERMA);
		panel.refreshView(owner.table, owner.waiter);
	}
}
