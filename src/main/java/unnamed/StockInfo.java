package unnamed;

/**
 * Stock figures of one product for a delivery order: the quantity in stock, the quantity reserved
 * by firm orders, and the quantity that can still be invoiced on the order.
 */
public final class StockInfo {
	public double stock;

	public double reservedTotal;

	public double invoiceable;

	public StockInfo() {
	}
}
