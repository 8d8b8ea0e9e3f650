package unnamed;

import java.util.Comparator;

/**
 * Orders the rows of the clients summary report by their initial balance.
 */
public final class QuantityComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		return Double.compare(((SqlUtils) o1).buyRate, ((SqlUtils) o2).buyRate);
	}
}
