/*
 * Runs a background loop that clears the main window's alert queue and calls the manager's
 * runCommand. It does this at most once per delay period, and only when alerts are waiting.
 */
package unnamed;

import ro.ixsanix.productie.gui.quick.QuickProductieMain;

public final class IdleClearThread extends Thread {
    private QuickProductieMain mainWindow;

    public IdleClearThread(final QuickProductieMain main) {
        super();
        this.mainWindow = main;
    }

    @Override
    public final void run() {
        // The delay is delayMinutes × 1000 and is compared with millisecond clock values.
        final int delay = KitchenProductionManager.getInstance().delayMinutes * 1000;
        // lastCleared is back-dated so that the first clear becomes possible 10 s after start,
        // because lastCleared + delay = start + 10000.
        long lastCleared = System.currentTimeMillis() - delay + 10000L;

        while (true) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }

            // The loop polls every 100 ms. It keeps waiting until the delay has passed since the
            // last clear and the queue holds at least one alert.
            if (lastCleared + delay >= System.currentTimeMillis() || QuickProductieMain.getAlertsQueue(this.mainWindow).size() <= 0) {
                continue;
            }

            QuickProductieMain.getAlertsQueue(this.mainWindow).clear();
            KitchenProductionManager.getInstance().runCommand();
            lastCleared = System.currentTimeMillis();

        }
    }
}
