/*
 * Event-thread job, queued by DelayedRefreshTask, that calls MainFrame.reinitialize.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

final class RefreshTask implements Runnable {
    RefreshTask(DelayedRefreshTask delayedRefreshTask) {
    }

    @Override
    public final void run() {
        MainFrame.reinitialize();
    }
}
