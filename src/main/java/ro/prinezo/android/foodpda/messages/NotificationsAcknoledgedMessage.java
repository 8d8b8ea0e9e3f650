package ro.prinezo.android.foodpda.messages;

/**
 * Tells that the user has seen one production notification: the user, the station that sent it,
 * the order and the status name; answered with a NotificationsAcknoledgedReply.
 */
public class NotificationsAcknoledgedMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private int idUser;
    private String originator;
    private int idOrder;
    private String status;

    public int getIdUser() {
        return idUser;
    }

    public String getOriginator() {
        return originator;
    }

    public int getIdOrder() {
        return idOrder;
    }

    public String getStatus() {
        return status;
    }
}
