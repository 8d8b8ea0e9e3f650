package unnamed;

/**
 * Export code of a product or stock for the accounting programs: the outside code, the product
 * and stock it belongs to, its VAT and the cost to export.
 */
public class Param {
	/** cod_extern */
	public String text;

	/** product_id */
	public int index;

	/** stock_id */
	public int type;

	/** tva */
	public double number;

	/** cost exported for the stock, null when the computed one is used */
	public Double cost;
}
