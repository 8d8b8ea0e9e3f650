package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Platou": starts a platou (the next products are grouped to be served together) or ends the
 * open one. Each new platou gets the next group id of the order.
 */
final class PlatouToggleAction2 implements ActionListener {

	private OrderPanel2 owner;

	PlatouToggleAction2(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (owner.platou) {
			owner.platou = false;
		} else {
			owner.platou = true;
			// The first platou starts after the order's existing groups.
			if (owner.platouId == -1) {
				owner.platouId = owner.order != null ? owner.logic.findPlatouId(owner.order) : 0;
			}
			owner.platouId += 1;
		}
		OrderPanel2.updatePlatouButton(owner);
	}

}
