/*
 * Orders ProductDocument objects by code, then name, then unit, all ignoring case, and finally by
 * cost ascending. For example, documents with equal codes but names "A" and "B" sort A first,
 * whatever their units.
 */
package unnamed;

import java.util.Comparator;

public final class StockEntryComparator implements Comparator {
	@Override
	public final int compare(final Object o1, final Object o2) {
		final int retVal;

		final ProductDocument item1 = (ProductDocument) o1;
		final ProductDocument item2 = (ProductDocument) o2;
		if (item1.code.equalsIgnoreCase(item2.code))
			if (item1.name.equalsIgnoreCase(item2.name))
				if (item1.unit.equalsIgnoreCase(item2.unit))
					retVal = Double.compare(item1.costs, item2.costs);
				else
					retVal = item1.unit.compareToIgnoreCase(item2.unit);
			else
				retVal = item1.name.compareToIgnoreCase(item2.name);
		else
			retVal = item1.code.compareToIgnoreCase(item2.code);
		return retVal;
	}
}
