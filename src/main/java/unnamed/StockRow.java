package unnamed;

/**
 * One stock row with quantities, prices, values and movement totals.
 */
public final class StockRow {
    public String code;
    public String name;
    public String reference;
    public double quantity;
    public double purchasePrice;
    public double salePrice;
    public double purchaseValue;
    public double saleValue;
    public double marginValue;
    public double openingBalance;
    public double receipts;
    public double issues;
    public double closingBalance;
    public double averageCost;
    public double lastCost;
    public int sortOrder;
    public final synchronized String getReferenceSuffix() {
        // Returns " ( ref )" when a reference exists, otherwise an empty string, so callers can
        // append it directly.
        if (StringChecks.isNotEmpty(this.reference)) {
            return " ( " + reference + " )";
        }
        return "";
    }
}
