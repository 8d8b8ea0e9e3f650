/*
 * Orders PriceItem objects alphabetically by name, ignoring case. Both arguments must be PriceItem
 * instances with non-null names.
 */
package unnamed;

import java.util.Comparator;

public final class CodeComparator2 implements Comparator {
	@Override
	public final int compare(final Object o1, final Object o2) {
		PriceItem item1;
		PriceItem item2;
		int retVal;

		item1 = (PriceItem) o1;
		item2 = (PriceItem) o2;
		retVal = item1.name.compareToIgnoreCase(item2.name);
		return retVal;
	}
}
