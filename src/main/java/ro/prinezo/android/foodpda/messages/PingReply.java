package ro.prinezo.android.foodpda.messages;

/**
 * Answer to a PingMessage.
 */
public class PingReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;
}
