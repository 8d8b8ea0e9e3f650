package unnamed;

import java.util.Comparator;

/**
 * Orders event records by their status value, using its natural ordering.
 */
public final class SortByEComparator implements Comparator
{
    @Override
	public final int compare(Object date1, Object date2)
    {
        // Throws ClassCastException if either argument is not an EventRecord.
        return ((EventRecord)date1).status.compareTo(((EventRecord)date2).status);
    }
}
