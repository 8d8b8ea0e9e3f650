package ro.prinezo.android.foodpda.messages;

/**
 * Answer to a NotaMessage: on success the waiter, table, order status and order owner; otherwise
 * the reason it was refused.
 */
public class NotaReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final boolean success;
    private String message;
    private String userName;
    private int idTable = -1;
    private int status = -1;
    private int idUser = -1;

    public NotaReply(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public NotaReply(boolean success, String userName, int idTable, int status, int idUser) {
        this.success = success;
        this.userName = userName;
        this.idTable = idTable;
        this.status = status;
        this.idUser = idUser;
    }
}
