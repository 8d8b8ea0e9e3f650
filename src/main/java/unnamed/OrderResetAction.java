package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action ("Mese") that shows the tables again through OrderPanel2.refreshServe.
 */
final class OrderResetAction implements ActionListener {

	private OrderPanel2 owner;

	OrderResetAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		OrderPanel2.refreshServe(owner);
	}

}
