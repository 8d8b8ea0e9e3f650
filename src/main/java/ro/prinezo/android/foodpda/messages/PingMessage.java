package ro.prinezo.android.foodpda.messages;

/**
 * Sent by the PDA to check that the connection is alive; answered with a PingReply.
 */
public class PingMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;
}
