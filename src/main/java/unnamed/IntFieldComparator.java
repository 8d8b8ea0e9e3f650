package unnamed;

import java.util.Comparator;

/**
 * A comparator to sort by a table int field
 * 
 */

public final class IntFieldComparator implements Comparator
{
	/**
	 * Compares two {@link Object}s.
	 * 
	 * @param o1 the first Object
	 * @param o2 the second Object 
	 * @return the difference of the two values
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		// Subtraction can overflow for values far apart, e.g. a large positive minus a large
		// negative count flips the sign.
		return (((ProductDocument)o1).lineCount - ((ProductDocument)o2).lineCount);
	}
}
