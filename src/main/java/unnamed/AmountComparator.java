package unnamed;

import java.util.Comparator;

/**
 * Orders the rows of the clients summary report by their loads (incarcari).
 */
public final class AmountComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		return Double.compare(((SqlUtils) o1).priority, ((SqlUtils) o2).priority);
	}
}
