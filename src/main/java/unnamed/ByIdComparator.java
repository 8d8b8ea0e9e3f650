package unnamed;

import java.util.Comparator;

/**
 * Orders simple stock rows by stock id.
 */
public final class ByIdComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		var s1 = (StockAvailability) o1;
		var s2 = (StockAvailability) o2;
		return Integer.compare(s1.getId(), s2.getId());
	}
}
