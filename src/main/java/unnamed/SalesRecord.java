/*
 * Plain sales line: code, date, quantity, unit price, product and category ids, total and
 * description.
 */
package unnamed;

import java.sql.Timestamp;

public final class SalesRecord {
    public String code;
    public Timestamp date;
    public double quantity;
    public double unitPrice;
    public int productId;
    public double total;
    public String description;
    public int categoryId;
}
