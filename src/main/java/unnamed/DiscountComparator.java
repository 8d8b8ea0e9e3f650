package unnamed;

import java.util.Comparator;

/**
 * Orders the rows of the clients summary report by their final balance.
 */
public final class DiscountComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		return Double.compare(((SqlUtils) o1).weight, ((SqlUtils) o2).weight);
	}
}
