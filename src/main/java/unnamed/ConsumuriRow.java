package unnamed;

/**
 * Consumption of one stock article over a period: the quantity that went out and its value.
 */
public final class ConsumuriRow {
	public int stockId;

	public String name;

	public String unit;

	public double quantity;

	public double value;
}
