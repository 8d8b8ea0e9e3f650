/*
 * Orders EventRecord objects by their status fields using compareTo.
 */
package unnamed;

import java.util.Comparator;

public final class SortByEComparator implements Comparator
{
    @Override
	public final int compare(Object o1, Object o2)
    {
        return ((EventRecord)o1).status.compareTo(((EventRecord)o2).status);
    }
}
