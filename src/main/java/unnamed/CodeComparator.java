package unnamed;

import java.util.Comparator;

/**
 * A comparator to sort by name
 * 
 */

public final class CodeComparator implements Comparator
{
	/**
	 * Compares two {@link Object}s.
	 * @param o1 the first Object
	 * @param o2 the second Object 
	 * @return the result of comparing the names
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		// Sorts by name despite the class name; a null name throws NullPointerException.
		return ((ProductDocument)o1).name.compareTo(((ProductDocument)o2).name);
	}
}
