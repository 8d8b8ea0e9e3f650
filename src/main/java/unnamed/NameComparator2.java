package unnamed;

import java.util.Comparator;

/**
 * A comparator to sort by code
 * 
 **/

public final class NameComparator2 implements Comparator
{
	/**
	 * Compares two {@link Object}s.
	 * @param o1 the first Object
	 * @param o2 the second Object 
	 *  
	 * @return the result of comparing the codes
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	
	public final int compare(Object o1, Object o2)
	{
		// Sorts by code despite the class name; a null code throws NullPointerException.
		return ((ProductDocument)o1).code.compareTo(((ProductDocument)o2).code);
   }
}
