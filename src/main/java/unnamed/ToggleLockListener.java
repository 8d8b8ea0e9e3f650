/*
 * Closes the current order on the order screen, passing true as the second argument, whenever the
 * action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class ToggleLockListener implements ActionListener {
    private KeysTouchMain main;

    public ToggleLockListener(KeysTouchMain main) {
        this.main = main;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        KeysTouchMain.closeCurrentOrder(main, true);
    }
}
