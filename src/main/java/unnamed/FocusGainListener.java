/*
 * Reloads the product combo's items each time the watched component gains focus, so the list is
 * fresh when the user returns to it. Losing focus does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class FocusGainListener implements FocusListener {

    private KeysTouchMain main;

    public FocusGainListener(KeysTouchMain main) {
        this.main = main;
    }

    @Override
    public void focusGained(FocusEvent e) {
        main.produseCombo.reloadItems();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
