package unnamed;

/**
 * One stock of an inventory correction: the counted quantity (faptic) and the quantity and values
 * the correction moved.
 */
public final class CorectieDiff {
	public int index;
	public String label;
	public int stockId;
	public String stockIdText;
	public String unit;
	public double faptic;
	public double diffQty;
	public double diffCostValue;
	public double diffSaleValue;
}
