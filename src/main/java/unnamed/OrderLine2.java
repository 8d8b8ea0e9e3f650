package unnamed;

/**
 * Plain data holder for one order line.
 */
public final class OrderLine2 {
    public int orderId;
    public int lineId;
    public double quantity;
    public double unitPrice;
    public String productName;
    public String unit;
    public String notes;
    public int status;
}
