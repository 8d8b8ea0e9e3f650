/*
 * Lets the user pick the serving order for the panel and refreshes the serving button to match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

final class ServiceSelectListener2 implements ActionListener {
	private final OrderPanel3 orderPanel;

	ServiceSelectListener2(OrderPanel3 orderPanel) {
		this.orderPanel = orderPanel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		Vector v = this.orderPanel.logic.findServireOrders(-1);
		// Nothing happens when no serving orders exist. Otherwise the dialog's idServire is
		// stored, the dialog is disposed and the button is refreshed.
		if (v.size() > 0) {
			ServeOrderDialog zd = new ServeOrderDialog(v);
			this.orderPanel.idServire = zd.idServire;
			zd.dispose();
			this.orderPanel.refreshServireButton();
		}
	}
}
