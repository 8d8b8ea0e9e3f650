/*
 * Forwards a button action to the owning OrderPanel2, which then runs its resetServe.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OrderCheckoutAction implements ActionListener {

	private OrderPanel2 owner;

	OrderCheckoutAction(final OrderPanel2 bonPanel) {
		owner = bonPanel;
	}

	public final void actionPerformed(final ActionEvent e) {
		owner.resetServe();
	}

}
