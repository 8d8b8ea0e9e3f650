package unnamed;

/**
 * A stock transfer document between two warehouses: its id, number and the source and
 * destination warehouse names.
 */
public final class StockTransfer {
    public int id;
    public Integer number;
    public String sourceStore;
    public String destinationStore;
}
