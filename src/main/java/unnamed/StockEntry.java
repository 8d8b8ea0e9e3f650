package unnamed;

/**
 * Plain record of a product within a stock.
 */
public final class StockEntry {
    public int id;
    public int stockId;
    public int productId;
    public String name;
    public String unit;
    public double price;
}
