/*
 * Lets callers ask whether a stock has a record in a warehouse; SimpleStocksManager implements it.
 */
package unnamed;

public interface StockAvailabilityCheck {
   boolean isAvailable(int stockId, int warehouseId);
}
