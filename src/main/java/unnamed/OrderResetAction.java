package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that passes its owner to OrderPanel2's reset helper.
 */
final class OrderResetAction implements ActionListener {

	private OrderPanel2 owner;

	OrderResetAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		OrderPanel2.access$3200(owner);
	}

}
