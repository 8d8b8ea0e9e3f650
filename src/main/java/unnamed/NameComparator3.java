/*
 * Orders StockEntry objects by name, ignoring case, and puts null names first.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator3 implements Comparator {
	@Override
	public final int compare(final Object o1, final Object o2) {
		final int retVal;

		final StockEntry item1 = (StockEntry) o1;
		final StockEntry item2 = (StockEntry) o2;
		final String name1 = item1.name;
		final String name2 = item2.name;
		// A null first name returns -1 even when the second name is also null, so two null names
		// never compare as equal.
		if (name1 == null)
			retVal = -1;
		else
			if (name2 == null)
				retVal = 1;
			else
				retVal = name1.toLowerCase().compareToIgnoreCase(name2.toLowerCase());
		return retVal;
	}
}
