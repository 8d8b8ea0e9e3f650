/*
 * Holds one debtor's amounts for the aged debtors report: its name, six balances by age bucket,
 * and the cost, tax and invoice collections kept by the parent row.
 */
package unnamed;

import java.util.Vector;

/**
 * one debtor row of the aged debtors report
 */
public final class AgedDebtorRow extends InvoicedCollectedCategoriesRow {

	String debtorName;
	double current, days30, days60, days90, days120, daysOver120;

	/**
	 * Callers must pass the buckets in the order current, 120, 30, 60, 90, over 120, which differs
	 * from the field order; the parent gets an empty name, and the first argument becomes
	 * debtorName.
	 */
	public AgedDebtorRow(final String sheetName, double cost, double tax, Vector<Double> invoiceCollections, double current, double days120, double days30, double days60, double days90, double daysOver120) {
		super("", cost, tax, invoiceCollections);
		this.debtorName = sheetName;
		this.current = current;
		this.days120 = days120;
		this.days30 = days30;
		this.days60 = days60;
		this.days90 = days90;
		this.daysOver120 = daysOver120;
	}
	
}
