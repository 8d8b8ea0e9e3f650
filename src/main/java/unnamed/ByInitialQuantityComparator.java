/*
 * Orders StockAvailability rows by ascending initialQuantity using Double.compare, which places
 * NaN after all numbers.
 */
package unnamed;

import java.util.Comparator;

public final class ByInitialQuantityComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		var s1 = (StockAvailability)o1;
		var s2 = (StockAvailability)o2;
		return Double.compare(s1.initialQuantity, s2.initialQuantity);
	}
}
