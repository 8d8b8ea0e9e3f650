package ro.ixsanix.productie;

/**
 * The states of a production row that are announced to the waiters' messenger; code is the value
 * of the row's status column (4 served, 5 finished, 8 refused by the kitchen).
 */
public enum ProductieStatus {
    SERVITA(4),
    TERMINATA(5),
    REFUZATA(8);

    public final int code;

    ProductieStatus(int code) {
        this.code = code;
    }
}
