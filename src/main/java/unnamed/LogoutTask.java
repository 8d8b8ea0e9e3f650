/*
 * After a half-second pause, forces logout by backdating the controller's last activity time past
 * the logout limit, then resets the main frame.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class LogoutTask implements Runnable {
    private MainFrame mainFrame;

    public LogoutTask(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // NOP
        }
        CashkioskController ctrl = CashkioskController.getInstance();

        System.out.println("USER LOGOUT REQUESTED");
        // Example: with logoutSeconds 60, the time is set 61000 ms in the past, one second beyond
        // the limit.
        ctrl.setLastActivityTime(System.currentTimeMillis() - (ctrl.logoutSeconds + 1) * 1000);
        MainFrame.resetFrame(mainFrame);
    }
}
