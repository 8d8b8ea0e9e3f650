/*
 * Quantity of a product in a stock, where -1 marks an unset stock or product id.
 */
package unnamed;

public final class StockMovement3 {
    public int id;
    public int stockId = -1;
    public double quantity;
    public int productId = -1;

    @Override
    public final String toString() {
        // Example: id 3, stock 2, product 5 and quantity 1.5 print as " id 3 stock : 2 product : 5
        // quantity : 1.5", with a leading space.
        StringBuilder buf = new StringBuilder();
        buf.append(" id ");
        buf.append(id);
        buf.append(" stock : ");
        buf.append(stockId);
        buf.append(" product : ");
        buf.append(productId);
        buf.append(" quantity : ");
        buf.append(quantity);
        return buf.toString();
    }
}
