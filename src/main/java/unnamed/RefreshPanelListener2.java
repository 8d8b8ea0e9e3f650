/*
 * Handles a button that returns the panel's parent window to the orders list and then clears the
 * panel's focused flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.productie.gui.ProductiePanel;

public final class RefreshPanelListener2 implements ActionListener {
    private ProductiePanel panel;

    public RefreshPanelListener2(final ProductiePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        ProductiePanel.getParentMain(this.panel).showOrders();
        ProductiePanel.clearFocused(this.panel);
    }
}
