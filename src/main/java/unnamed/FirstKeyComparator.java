/*
 * Orders two objects by delegating to ProductManager.compareByName.
 */
package unnamed;

import java.util.Comparator;

public final class FirstKeyComparator implements Comparator
{
	public final int compare(Object one,Object two)
	{
		return ProductManager.compareByName(one,two);
	}
}
