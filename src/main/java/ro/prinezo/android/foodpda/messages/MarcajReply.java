package ro.prinezo.android.foodpda.messages;

import java.util.Vector;

/**
 * Answer to a MarcajMessage: on success the sales now on the order, the highest course, the table,
 * the order status and its waiter; otherwise the reason it was refused.
 */
public class MarcajReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final boolean success;
    private String message;
    private Vector sales;
    private int maxCourse;
    private int idTable = -1;
    private int status = -1;
    private int idUser = -1;
    private String userName;

    public MarcajReply(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public MarcajReply(boolean success, Vector sales, int maxCourse, int idTable, int status, int idUser,
            String userName) {
        this.success = success;
        this.sales = sales;
        this.maxCourse = maxCourse;
        this.idTable = idTable;
        this.status = status;
        this.idUser = idUser;
        this.userName = userName;
    }
}
