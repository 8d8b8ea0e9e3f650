package unnamed;

/**
 * A product sold on an order: the product, the quantity and the value of the line.
 */
public final class SoldItem {
    public int productId;
    public double quantity;
    public double value;
}
