package unnamed;

import java.util.Comparator;

/**
 * Orders account entries newest first, so the first settlement found is the latest one. Entries
 * without a time come last.
 */
final class NameComparator5 implements Comparator<TransactionData> {

	@Override
	public final int compare(TransactionData o1, TransactionData o2) {
		if (o1.timestamp == null)
			return o2.timestamp == null ? 0 : 1;
		if (o2.timestamp == null)
			return -1;
		return o2.timestamp.compareTo(o1.timestamp);
	}
}
