/*
 * Waits a set number of seconds on the main window's shared lock and then redraws the window while
 * still holding that lock. The wait can end early if another thread notifies the same lock object.
 */
package unnamed;

import ro.ixsanix.productie.gui.quick.QuickProductieMain;

public final class DelayedRefreshTask2 implements Runnable {
    private int delaySeconds;
    private QuickProductieMain mainWindow;

    public DelayedRefreshTask2(final QuickProductieMain main, final int seconds) {
        this.mainWindow = main;
        this.delaySeconds = seconds;
    }

    @Override
    public final void run() {
        synchronized (QuickProductieMain.getSyncLock(this.mainWindow)) {
            try {
                // The wait time is seconds times 1000 ms, so 3 gives 3000. A value of 0 makes
                // Object.wait block until the lock is notified.
                QuickProductieMain.getSyncLock(this.mainWindow).wait(this.delaySeconds * 1000);
                QuickProductieMain.redrawOf(this.mainWindow);
            } catch (InterruptedException e) {
                // After an interrupt the redraw is skipped and only the stack trace is printed.
                e.printStackTrace();
            }
        }
    }
}
