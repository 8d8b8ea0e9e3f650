package unnamed;

import java.util.Comparator;

/**
 * A comparator to sort by a table double field (vat)
 * 
 */

public final class DoubleFieldDComparator implements Comparator
{
	/**
	 * Compares two {@link Object}s.
	 * 
	 * @param o1 the first Object
	 * @param o2 the second Object 
	 * @return the result of comparing the values
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		// Boxes the VAT values so Double.compareTo gives a total order, placing NaN after all
		// other values.
		return new Double(((ProductDocument)o1).vat)
				.compareTo(
						new Double(((ProductDocument)o2).vat));
	}
}
