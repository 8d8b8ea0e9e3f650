/*
 * Reloads the ERP order list with arguments 1 and true, then shows the empty panel, on each action
 * event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.erpsales.ErpMainPanel;

public final class RefreshPanelListener implements ActionListener {

    private ErpMainPanel panel;

    public RefreshPanelListener(final ErpMainPanel panel) {
	this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
	ErpMainPanel.loadOrders(panel, 1, true);
	ErpMainPanel.showEmptyPanel(panel);
    }
}
