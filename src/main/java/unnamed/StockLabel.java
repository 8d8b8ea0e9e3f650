package unnamed;

/**
 * The name, unit and bar codes of a stock.
 */
public final class StockLabel {
	public int stockId;
	public String name;
	public String unitName;
	public String barcodes = "";
}
