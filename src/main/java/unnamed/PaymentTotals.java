package unnamed;

/**
 * Totals of a client card's payments by kind (cash, card, vouchers, guests cash and card), the
 * overall total, the value of the sales to settle, and the payment types used for the receipts.
 */
public final class PaymentTotals {
	public double cash;
	public double card;
	public double tvz;
	public double cazatiCash;
	public double cazatiCard;
	public double total;
	public double salesTotal;
	/**
	 * Most a client card may pay on one order; a larger card amount is spread over several orders.
	 * No limit unless one is set.
	 */
	public double maxPerOrder = Double.MAX_VALUE;
	public PaymentType cashType;
	public PaymentType cardAnType;
	public PaymentType cazatiCashType;

	public final void addAmount(double amount) {
		total += amount;
	}
}
