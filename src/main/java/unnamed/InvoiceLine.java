package unnamed;

/**
 * One line to invoice: a quantity of a product at a unit price. id is -1 while the line is not
 * stored.
 */
public final class InvoiceLine {
    public int id = -1;
    public int productId;
    public String productName;
    public double quantity;
    public double price;
}
