package unnamed;

import java.util.Comparator;

/**
 * Orders the rows of the clients summary report by their credit.
 */
public final class ValueComparator2 implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		return Double.compare(((SqlUtils) o1).sellRate, ((SqlUtils) o2).sellRate);
	}
}
