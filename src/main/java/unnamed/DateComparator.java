package unnamed;

import java.util.Comparator;

/**
 * A comparator to sort by unit
 * 
 */

public final class DateComparator implements Comparator
{
	/**
	 * Compares two {@link Object}s.
	 * 
	 * @param o1 the first Object
	 * @param o2 the second Object 
	 * @return the result of comparing the units
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		// Sorts by unit despite the class name; a null unit throws NullPointerException.
		return ((ProductDocument)o1).unit.compareTo(((ProductDocument)o2).unit);
	}
}
