/*
 * Loads the orders with status 5 into the panel, passing false as loadOrders' third argument, and
 * then shows the empty panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;

public final class ShowPendingOrdersAction implements ActionListener {
	private ErpMainPanel panel;

	public ShowPendingOrdersAction(ErpMainPanel erpMainPanel) {
		panel = erpMainPanel;
	}

	public final void actionPerformed(ActionEvent e) {
		ErpMainPanel.loadOrders(panel, 5, false);
		ErpMainPanel.showEmptyPanel(panel);
	}
}
