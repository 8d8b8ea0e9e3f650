package unnamed;

import java.sql.Timestamp;

/**
 * Callback for stock updates and movements, with state the listener can be queried for.
 */
public interface StockListener {
    void onStockUpdated(final int mode, final String comment, String note, double value, double quantity, double ra_amount, int fgmag, int stockId , String unit, double coeff, int artId );
    void onMovement(final int storeId, final int stockId, final String price, String comment, Timestamp t1,
                           double quantity, double discount, double tax, int clientId, Timestamp t2);
    boolean isActive();
    StockItem3 getItem();
}
