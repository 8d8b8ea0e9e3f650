/*
 * Holds a quantity of one stock in one warehouse.
 */
package unnamed;

public final class StockQuantity {
   public int stockId;
   public int warehouseId;
   public double quantity;
}
