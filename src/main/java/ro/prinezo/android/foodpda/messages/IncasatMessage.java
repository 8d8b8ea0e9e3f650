package ro.prinezo.android.foodpda.messages;

/**
 * Asks for the order of a table to be cashed, optionally through the fiscal printer with the given
 * payment type; answered with an IncasatReply.
 */
public class IncasatMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private int idTable;
    private int idUser;
    private boolean fisc;
    private int idTipPlata;
    private String detaliiPlata;

    public int getIdTable() {
        return idTable;
    }

    public int getIdUser() {
        return idUser;
    }

    public boolean isFisc() {
        return fisc;
    }

    public int getIdTipPlata() {
        return idTipPlata;
    }

    public String getDetaliiPlata() {
        return detaliiPlata;
    }

    @Override
    public String toString() {
        return "IncasatMessage [idTable=" + idTable + ", idUser=" + idUser + ", fisc=" + fisc
                + ", idTipPlata=" + idTipPlata + "]";
    }
}
