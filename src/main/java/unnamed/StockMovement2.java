/*
 * Plain data holder for one stock movement with public mutable fields; batchId is a boxed Integer
 * and so may be null, unlike the other ids.
 */
package unnamed;

import java.sql.Timestamp;

public final class StockMovement2 {
    public Timestamp date;
    public String reference;
    public String description;
    public int type;
    public int productId;
    public double quantity;
    public double price;
    public int stockId;
    public Integer batchId;
    public String note;
    public boolean flagged;
}
