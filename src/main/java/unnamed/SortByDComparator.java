package unnamed;

import java.util.Comparator;

/**
 * Orders event records by their description text, using its natural ordering.
 */
public final class SortByDComparator implements Comparator
{
    @Override
	public final int compare(Object date1, Object date2)
    {
        // Throws ClassCastException if either argument is not an EventRecord.
        return ((EventRecord)date1).description.compareTo(((EventRecord)date2).description);
    }
}
