package ro.prinezo.android.foodpda.messages;

/**
 * Asks for the production notifications kept for one user.
 */
public class ReadNotificationsMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private int idUser;

    public int getIdUser() {
        return idUser;
    }
}
