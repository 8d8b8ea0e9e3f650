package unnamed;

import java.util.Comparator;

/**
 *
 * A comparator for sorting transactions based on the timestamp
 */
public final class TimestampComparator implements Comparator
{
    /**
     * Compares its two arguments for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than, equal
     * to, or greater than the second.<p>
     *
     * @param   o1 the first Transaction object to be compared.
     * @param   o2 the second Transaction object to be compared.
     * @return  a negative integer, zero, or a positive integer as the
     *		first argument is less than, equal to, or greater than the
     *		second.
     */
    @Override
    public final int compare(Object o1, Object o2)
    {
        Transaction c1 = (Transaction) o1;
        Transaction c2 = (Transaction) o2;

        return c1.timestamp.compareTo( c2.timestamp );
    }
}
