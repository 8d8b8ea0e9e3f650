package unnamed;

import java.util.Vector;

/**
 * Used to collect all data related to one receipt.
 *
 */
public final class Bill {
    /**
     * Total of the receipt, with its lines and payments.
     */
    public double total;
    public Vector<ValueRange> items = new Vector<>();
    public Vector<EmptyMarker> payments = new Vector<>();
}
