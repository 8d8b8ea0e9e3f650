package unnamed;

import java.util.Comparator;

/**
 * Puts credit payment lines after the others; only the first argument is inspected, so the
 * ordering is not symmetric.
 */
final class FlagFirstComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		PaymentLine line = (PaymentLine)o1;
		if (line.isCredit) {
			return 1;
		} else {
			return -1;
		}
	}
}
