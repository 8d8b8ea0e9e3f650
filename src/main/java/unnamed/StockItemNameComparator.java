/*
 * Orders StockRow2 items by name, ignoring case; a null name on either item throws.
 */
package unnamed;

import java.util.Comparator;

public final class StockItemNameComparator implements Comparator {
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		final StockRow2 m1 = (StockRow2) obj1;
		final StockRow2 m2 = (StockRow2) obj2;
		return m1.name.compareToIgnoreCase(m2.name);
	}
}
