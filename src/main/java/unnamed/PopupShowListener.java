/*
 * Builds a new popup menu from the main window on every click and shows it 50 pixels below the
 * top-left corner of the given button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class PopupShowListener implements ActionListener {
    private KeysTouchMain mainWindow;
    private JButton button;

    public PopupShowListener(KeysTouchMain main, JButton b) {
        mainWindow = main;
        button = b;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        mainWindow.buildPopupMenu().show(button, 0, 50);
    }
}
