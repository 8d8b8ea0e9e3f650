package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the current delivery order as an offer (status 6).
 */
final class OfferActionListener implements ActionListener {
	static final int STATUS_OFERTA = 6;

	private LivrariOrderPanel owner;

	private LivrariOrderPanel panel;

	private Component parent;

	OfferActionListener(LivrariOrderPanel owner, LivrariOrderPanel panel, Component parent) {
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
		owner.logic.assignOrderUser(owner.order, STATUS_OFERTA);
		owner.order.setStatus(STATUS_OFERTA);
		panel.refreshView(owner.table, owner.waiter);
	}
}
