package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * "Retur": returns the chosen quantity of the selected order line.
 */
final class RefreshOrderAction implements ActionListener {

	private OrderPanel2 owner;

	RefreshOrderAction(final OrderPanel2 owner) {
		this.owner = owner;
	}

	public final void actionPerformed(final ActionEvent e) {
		// The button is enabled only once a line of the order is selected.
		if (owner.entry == null || owner.order == null) {
			return;
		}
		OrderPanel2.returnItem(owner);
	}

}
