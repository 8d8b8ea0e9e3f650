/*
 * Inverts the retur flag of the given KeysTouchMain through its static accessors, so each action
 * switches between the two states.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

/**
 * Toggle keys action listener.
 */
public final class ToggleKeysAction implements ActionListener {

    private KeysTouchMain keysPanel;

    public ToggleKeysAction(KeysTouchMain keysPanel) {
        this.keysPanel = keysPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        KeysTouchMain.setRetur(keysPanel, !KeysTouchMain.isRetur(keysPanel));
    }
}
