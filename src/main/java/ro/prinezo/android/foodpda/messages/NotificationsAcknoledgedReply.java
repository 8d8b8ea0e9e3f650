package ro.prinezo.android.foodpda.messages;

/**
 * Answer to a NotificationsAcknoledgedMessage.
 */
public class NotificationsAcknoledgedReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;
}
