/*
 * Stores the clicked order and its table info in the OrderChooser's public fields, then disposes
 * the chooser so its creator can read both.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.Order;

final class RecentOrderListener implements ActionListener {
	private Order order;

	private PriceInfo info;

	private OrderChooser chooser;

	RecentOrderListener(OrderChooser orderChooser, Order order, PriceInfo table) {
		this.chooser = orderChooser;
		this.order = order;
		this.info = table;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		chooser.selected = order;
		chooser.table = info;
		chooser.dispose();
	}
}
