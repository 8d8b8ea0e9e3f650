/*
 * Applies the protocol checkbox state to the panel's order, after authorization when the
 * configuration requires it. A refused authorization, or an order for which isLaPlata is true,
 * reverts the checkbox instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProtocolToggleListener2 implements ActionListener {
	private OrderPanel2 owner;

	ProtocolToggleListener2(OrderPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean state = owner.protocol.isSelected();
		User2 user = null;
		if (owner.config.protocolNeedsAuth) {
			user = AccessManager.getInstance().authorize(MainWindow.mainFrame, AppSettings.getInstance().allowPasswords);
		}
		if (user == null && owner.config.protocolNeedsAuth) {
			// isSelected already reflects the click, so setting !state restores the checkbox to
			// its earlier look.
			owner.protocol.setSelected(!state);
			return;
		}
		OrderPanel2.getOrCreateOrder(owner);
		if (!owner.order.isLaPlata()) {
			owner.logic.setOrderProtocol(owner.order, state);
			owner.order.setProtocol(state);
			owner.refreshProtocolColor();
		} else {
			owner.protocol.setSelected(!state);
		}
	}
}
