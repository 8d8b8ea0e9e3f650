package unnamed;

/**
 * This is the row in the grid
 */
public final class StockRow2 extends StockItem2 {
    /**
     * Value of column 2 and the key for StockRowNameComparator.
     */
    public String name2;
    public boolean selected;
    public boolean flagged;

    public int quantity2;

    public double unitPrice2;
    public double purchaseTotal;

    public double saleUnitPrice;
    public double saleTotal;

    public double marginValue;
    public double marginTotal;

    public double stockValue;

    public String unitName;
    public String typeName;
    
    public boolean highlighted;

    // the warehouse of the row and its values at purchase and sale price, with the margin
    public int warehouseId;
    public String warehouseName;
    public double purchaseValue;
    public double saleValue;
    public double profit;

    public final int getStockId() {
        return id;
    }
    /**
     * Starts as an empty string so code comparisons and display never see null.
     */
    public String code = "";

    /***
     * Return label
     */
    public final String getLabel() {
        // Same text as column 0 of StockRowTableModel, for example "Flour (Mill)".
        return name + " (" + supplier + ")";
    }
}
