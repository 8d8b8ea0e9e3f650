package ro.prinezo.android.foodpda.messages;

/**
 * Asks for the status of the open tables; answered with a RefreshTableReply.
 */
public class RefreshTableMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;
}
