package unnamed;

import java.util.ArrayList;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

/**
 * Run once at start-up on its own thread: tells the user about the active notifications he has
 * not seen yet. Sections with a window ("fo", "bo") get a dialog, the others ("db", "nogui") only
 * the log.
 */
public final class UserNotifier implements Runnable {
    private String section;

    public UserNotifier(String section) {
        this.section = section;
    }

    @Override
    public final void run() {
        try {
            ArrayList<Notification> notifications = NotificationService.getInstance().getActiveNotifications();
            if (notifications.isEmpty()) {
                return;
            }
            Vector<String> messages = new Vector<String>();
            for (Notification notification : notifications) {
                if (notification != null && notification.getDescription() != null) {
                    messages.add(notification.getDescription());
                }
            }
            if (messages.isEmpty()) {
                return;
            }
            if (section.equalsIgnoreCase("fo") || section.equalsIgnoreCase("bo")) {
                DialogUtils.showListMessage(UiUtils.mainFrame, messages, "Notificari");
            } else {
                for (String message : messages) {
                    Logger.logDebug(this, "notificare: " + message);
                }
            }
        } catch (RuntimeException e) {
            Logger.logException(this, e);
        }
    }
}
