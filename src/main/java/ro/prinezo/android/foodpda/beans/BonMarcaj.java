package ro.prinezo.android.foodpda.beans;

import java.io.Serializable;
import java.util.Vector;

/**
 * The sales a waiter adds to a table from the PDA, sent inside a MarcajMessage.
 */
public class BonMarcaj implements Serializable {
    private static final long serialVersionUID = 1L;

    private int idOspatar;
    private int idMasa;
    private Vector<Sale> sales = new Vector<Sale>();

    public int getIdOspatar() {
        return idOspatar;
    }

    public int getIdMasa() {
        return idMasa;
    }

    public Vector<Sale> getSales() {
        return sales;
    }
}
