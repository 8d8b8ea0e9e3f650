package unnamed;

import java.util.Comparator;

/**
 * A comparator that treats all elements as equal
 * 
 */

public final class NoOpComparator implements Comparator
{
	/**
	 * Compares two {@link Object}s.
	 * @param o1 the first Object
	 * @param o2 the second Object
	 * 
	 * @return 0
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	
	@Override
	public final int compare(Object o1, Object o2)
	{
		// Every pair counts as equal, so a stable sort keeps the existing order.
		return 0;
	}
}
