package ro.prinezo.android.foodpda.beans;

import java.io.Serializable;

/**
 * The state of one table as the PDA sees it: the waiter who holds its order (id and name, -1 and
 * empty when the table is free), the table id and the order status.
 */
public class TableStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private int idOspatar;
    private int idMasa;
    private String numeOspatar;
    private int status;

    public TableStatus(int idOspatar, int idMasa, String numeOspatar, int status) {
        this.idOspatar = idOspatar;
        this.idMasa = idMasa;
        this.numeOspatar = numeOspatar;
        this.status = status;
    }
}
