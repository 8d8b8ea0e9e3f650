package unnamed;

/**
 * The movement of a stock: the quantity before the first entry (opening), the quantity that
 * entered and the quantity that left.
 */
public final class StockBalance {
	public double opening;
	public double inQty;
	public double outQty;
}
