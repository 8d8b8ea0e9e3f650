package unnamed;

import java.util.Comparator;

/**
 * Sorts transactions oldest first, so a running balance can be computed in list order. Entries
 * without a time come first.
 */
public final class TransactionComparator implements Comparator<Transaction> {

	@Override
	public final int compare(Transaction o1, Transaction o2) {
		if (o1.timestamp == null)
			return o2.timestamp == null ? 0 : -1;
		if (o2.timestamp == null)
			return 1;
		return o1.timestamp.compareTo(o2.timestamp);
	}
}
