/*
 * Orders ProductDocument objects by code, then by unit, both ignoring case, then by cost
 * ascending. For example, equal codes and units with costs 2.0 and 5.0 give a negative result.
 */
package unnamed;

import java.util.Comparator;

public final class ItemDescriptionComparator implements Comparator {
	@Override
	public final int compare(final Object o1, final Object o2) {
		final int retVal;

		final ProductDocument item1 = (ProductDocument) o1;
		final ProductDocument item2 = (ProductDocument) o2;
		if (item1.code.equalsIgnoreCase(item2.code))
			if (item1.unit.equalsIgnoreCase(item2.unit))
				retVal = Double.compare(item1.costs, item2.costs);
			else
				retVal = item1.unit.compareToIgnoreCase(item2.unit);
		else
			retVal = item1.code.compareToIgnoreCase(item2.code);
		return retVal;
	}
}
