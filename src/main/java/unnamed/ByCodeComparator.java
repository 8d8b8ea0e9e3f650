/*
 * Orders StockAvailability rows alphabetically by code, ignoring letter case, so "ab" and "AB"
 * compare equal.
 */
package unnamed;

import java.util.Comparator;

public final class ByCodeComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		var s1 = (StockAvailability)o1;
		var s2 = (StockAvailability)o2;
		return s1.code.compareToIgnoreCase(s2.code);
	}
}
