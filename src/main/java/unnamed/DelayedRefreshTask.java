/*
 * Sleeps two seconds on the calling thread, then queues RefreshTask on the Swing event thread. An
 * interrupt only cuts the wait short.
 */
package unnamed;

import javax.swing.SwingUtilities;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class DelayedRefreshTask implements Runnable {
    public DelayedRefreshTask(MainFrame mainFrame) {
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        SwingUtilities.invokeLater(new RefreshTask(this));
    }
}
