/*
 * Base timer thread that loops forever: it sleeps for the larger of delay and getInterval(), then
 * calls refresh() and logs any Throwable so the loop continues. Subclasses override both methods.
 */
package unnamed;

import ro.prinezo.utils.noarch.Logger;

public class RefreshThread4 extends Thread {

    protected long delay = 3000;

    @Override
    public void run() {
        while (true) {
            long interval = Math.max(delay, getInterval());

            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
            }

            try {
                refresh();
                System.out.println("refresh\n");
            } catch (Throwable th) {
                Logger.logError(this, th);
            }
        }
    }

    public void refresh() {
    }

    protected long getInterval() {
        // With the default delay of 3000 ms this gives a 30 s cycle; the first refresh comes only
        // after one full wait.
        return 30000;
    }
}
