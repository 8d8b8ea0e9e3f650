package ro.prinezo.android.foodpda.messages;

/**
 * Asks for the bill of a table to be printed for the waiter; answered with a NotaReply.
 */
public class NotaMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private int idTable;
    private int idUser;

    public int getIdTable() {
        return idTable;
    }

    public int getIdUser() {
        return idUser;
    }

    @Override
    public String toString() {
        return "NotaMessage [idTable=" + idTable + ", idUser=" + idUser + "]";
    }
}
