/*
 * Launches the command held in the externalApp setting without waiting for it to finish and logs
 * an IOException if launching fails. In either case it then returns keyboard focus to the product
 * combo box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.prinezo.utils.noarch.Logger;

public final class ExternalAppListener implements ActionListener {
    private KeysTouchMain mainWindow;

    public ExternalAppListener(KeysTouchMain main) {
        mainWindow = main;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String externalApp = AppSettings3.getInstance().externalApp;
        try {
            Runtime.getRuntime().exec(externalApp);
        } catch (IOException e) {
            Logger.logException(this, e);
        }
        mainWindow.produseCombo.requestFocus();
    }
}
