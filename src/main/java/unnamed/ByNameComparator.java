/*
 * Orders StockAvailability rows alphabetically by name, treating upper and lower case letters as
 * equal.
 */
package unnamed;

import java.util.Comparator;

public final class ByNameComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		var s1 = (StockAvailability)o1;
		var s2 = (StockAvailability)o2;
		return s1.name.compareToIgnoreCase(s2.name);
	}
}
