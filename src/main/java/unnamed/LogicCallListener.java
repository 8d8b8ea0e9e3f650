/*
 * Button handler that asks the main window's logic to flush payments, with no checks or feedback
 * of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class LogicCallListener implements ActionListener {
    private KeysTouchMain mainWindow;

    public LogicCallListener(KeysTouchMain main) {
        mainWindow = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        mainWindow.logic.flushPayments();
    }
}
