package unnamed;

import java.util.Comparator;

/**
 * Puts credit payment lines after the others; both arguments are inspected, so the
 * ordering is symmetric.
 */
final class FlagFirstComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		PaymentLine line = (PaymentLine)o1;
		PaymentLine other = (PaymentLine)o2;
		return Boolean.compare(line.isCredit, other.isCredit);
	}
}
