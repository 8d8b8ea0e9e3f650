package unnamed;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.prinezo.utils.noarch.Logger;

/**
 * Started at each login of the delivery screen (with -livrarirefresh true): reloads the orders
 * list every refreshIntervalSeconds (30 s when not set), on the Swing event thread. It ends at
 * logout, when the screen drops the split pane it was started with.
 */
public final class RefreshThread extends Thread {
    private LivrariMainPanel panel;
    private JSplitPane split;

    public RefreshThread(final LivrariMainPanel panel) {
        super();
        this.panel = panel;
        this.split = panel.split;
    }

    @Override
    public final void run() {
        while (true) {
            int seconds = AppSettings3.getInstance().refreshIntervalSeconds;
            if (seconds <= 0) {
                seconds = 30;
            }
            try {
                sleep(seconds * 1000L);
            } catch (InterruptedException e) {
                return;
            }
            if (this.panel.split != this.split || this.split.getParent() != this.panel) {
                return;
            }
            Logger.logDebugVerbose(this, "refresh comenzi livrari");
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    panel.refreshOrders();
                }
            });
        }
    }
}
