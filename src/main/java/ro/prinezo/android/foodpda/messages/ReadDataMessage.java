package ro.prinezo.android.foodpda.messages;

/**
 * Asks for the products, tables and settings the PDA works with; answered with a ReadDataReply.
 */
public class ReadDataMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;
}
