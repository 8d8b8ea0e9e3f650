/*
 * Button handler that calls loginWaiter on the main window; it uses nothing from the event and
 * shows nothing itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class MainRefreshListener implements ActionListener {
    private KeysTouchMain mainWindow;

    public MainRefreshListener(KeysTouchMain main) {
        mainWindow = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        mainWindow.loginWaiter();
    }
}
