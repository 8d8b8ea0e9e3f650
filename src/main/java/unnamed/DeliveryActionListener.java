package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/**
 * "Comanda noua" button: opens a new delivery order for the current client.
 */
public final class DeliveryActionListener implements ActionListener {
    private LivrariMainPanel panel;

    public DeliveryActionListener(final LivrariMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.panel.startNewDelivery();
    }
}
