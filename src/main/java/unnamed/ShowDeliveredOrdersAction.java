/*
 * Loads the orders with status 6 into the panel, passing false as loadOrders' third argument, and
 * then shows the empty panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;

public final class ShowDeliveredOrdersAction implements ActionListener {
	private ErpMainPanel panel;

	public ShowDeliveredOrdersAction(ErpMainPanel erpMainPanel) {
		panel = erpMainPanel;
	}

	public final void actionPerformed(ActionEvent e) {
		ErpMainPanel.loadOrders(panel, 6, false);
		ErpMainPanel.showEmptyPanel(panel);
	}
}
