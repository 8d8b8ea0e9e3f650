package unnamed;

import java.util.Comparator;

/**
 * Orders the rows of the clients summary report by their debit.
 */
public final class TotalComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		return Double.compare(((SqlUtils) o1).midRate, ((SqlUtils) o2).midRate);
	}
}
