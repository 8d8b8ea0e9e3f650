package unnamed;

import java.util.Date;
import java.util.Vector;

/**
 * A summary of the sales of one product: quantity, total value, VAT group, sale date and the ids
 * of the sales it stands for. It also serves as the line matcher when the sale lines of an order
 * are read grouped (the matching of RowFilter).
 */
public final class SaleSummary extends RowFilter {
    public int productId;
    public double quantity;
    public double total;
    public int vatGroup;
    public Vector saleIds;
    public Date saleDate;
}
