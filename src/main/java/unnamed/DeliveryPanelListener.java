package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/**
 * Logout button of the delivery screen: goes back to the login panel, unless unmarked products are
 * left on the current order.
 */
public final class DeliveryPanelListener implements ActionListener {
    private LivrariMainPanel panel;

    public DeliveryPanelListener(final LivrariMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        LivrariMainPanel.resetPanel(this.panel);
    }
}
