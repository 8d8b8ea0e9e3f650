package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;

/**
 * "Inchide client" button: deselects the current client and clears the caller id.
 */
public final class DeliveryRefreshListener implements ActionListener {
    private LivrariMainPanel panel;

    public DeliveryRefreshListener(final LivrariMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.panel.clearClient();
    }
}
