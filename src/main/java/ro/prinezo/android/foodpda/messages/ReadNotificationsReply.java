package ro.prinezo.android.foodpda.messages;

/**
 * Carries the user's notifications, comma separated.
 */
public class ReadNotificationsReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final String notifications;

    public ReadNotificationsReply(String notifications) {
        this.notifications = notifications;
    }
}
