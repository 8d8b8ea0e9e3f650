package unnamed;

/**
 * The totals of a stock's movements in a period: quantities and values in and out, at purchase
 * price (pa) and at sale price (pv).
 */
public final class StockMovementTotals {
	public double quantityIn;
	public double quantityOut;
	public double valueInPa;
	public double valueInPv;
	public double valueOutPa;
	public double valueOutPv;
}
