package ro.prinezo.android.foodpda.messages;

/**
 * Answer to an IncasatMessage: on success the new table status (-1, no open order) and the table;
 * otherwise the reason it was refused.
 */
public class IncasatReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final boolean success;
    private String message;
    private int status = -1;
    private int idTable = -1;

    public IncasatReply(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public IncasatReply(boolean success, int status, int idTable) {
        this.success = success;
        this.status = status;
        this.idTable = idTable;
    }
}
