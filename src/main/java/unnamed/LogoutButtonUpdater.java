/*
 * Event-thread job that sets the logout button text to the localized LOGOUT_BTN message, with the
 * given Integer as its only argument. A non-Integer value throws ClassCastException.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

final class LogoutButtonUpdater implements Runnable {

    private LabelUpdateCallback callback;
    private Object value;

    LogoutButtonUpdater(LabelUpdateCallback callback, Object value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        Integer secondsRemaining = (Integer) value;
        MainFrame.getLogoutButton(callback.mainFrame).setText(MainFrame.localize(MessageKey.LOGOUT_BTN, new String[]{String.valueOf(secondsRemaining)}));
    }
}
