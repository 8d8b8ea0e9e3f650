package unnamed;

/**
 * One line of the consumption summary: the stock label, the consumed quantity (rate), the purchase
 * price it was consumed at (discount) and their product (total).
 */
public final class ConsumSummary {
	public String label;
	public double rate;
	public double discount;
	public double total;
}
