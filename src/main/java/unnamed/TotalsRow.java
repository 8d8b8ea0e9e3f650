/*
 * Mutable holder of four totals in public fields. The no-argument constructor leaves each at 0.0.
 */
package unnamed;

public final class TotalsRow {

	public double value;
	public double paid;
	public double discount;
	public double remaining;

	/**
	 * Only value, paid, discount and remaining are stored, each from its matching argument.
	 */
	public TotalsRow(double totalValue, double totalValueVat, double totalPaid, double totalDiscount,
			double totalRemaining) {
		value = totalValue;
		paid = totalPaid;
		discount = totalDiscount;
		remaining = totalRemaining;
	}

	public TotalsRow() {
	}
}
