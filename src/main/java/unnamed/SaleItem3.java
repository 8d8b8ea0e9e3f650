/*
 * One sale line of a receipt; index starts at -1, and sortKey joins code and receiptSeries.
 */
package unnamed;

public final class SaleItem3 {
    public double amount;
    public String code;
    public int itemCount;
    public String zeroedNumber;
    public int index = -1;
    public String receiptSeries;
    public String sortKey;

 }
