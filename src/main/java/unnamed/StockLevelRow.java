package unnamed;

/**
 * A row of the stock levels report: a stock in a warehouse, its quantity, values and margin.
 */
public final class StockLevelRow {
	public int stockId;
	public int warehouseId;
	public String warehouseName;
	public String label;
	public int unitId;
	public String unitName;
	public double warningLevel;
	public double criticalLevel;
	public double quantity;
	public double sellPrice;
	public double buyValue;
	public double sellValue;
	public String sellValueText;
	public double margin;
	public double marginPercent;
	public String barcodes;
	public String vatPercent;
	public double latestBuyPrice;
	public String latestSupplier;
}
