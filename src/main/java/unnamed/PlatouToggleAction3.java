package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the platou button of OrderPanel3: starts a platou or ends the open one.
 */
final class PlatouToggleAction3 implements ActionListener {

	private OrderPanel3 owner;

	PlatouToggleAction3(final OrderPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		owner.togglePlatouMode();
	}

}
