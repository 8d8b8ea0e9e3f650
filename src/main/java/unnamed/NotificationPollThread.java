/*
 * Every 5000 ms, fires listener notification 1001 on the logic. The loop has no exit, and an
 * interrupt during sleep is printed while polling continues.
 */
package unnamed;

import ro.ixsanix.notifications.NotificationLogic;

public final class NotificationPollThread extends Thread {
    private NotificationLogic logic;
    
    public NotificationPollThread(NotificationLogic logic) {
        this.logic = logic;
    }
    
    @Override
    public final void run() {
        while (true) {
            try {
                Thread.sleep(5000);
                logic.notifyListeners(1001);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
