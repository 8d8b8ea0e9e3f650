package unnamed;

/**
 * One order line: product, unit, price and quantity.
 */
public final class OrderLine {
    public double quantity;
    public String productName;
    public String unitName;
    public double unitPrice;
    public int orderId;
    public int lineNo;
}
