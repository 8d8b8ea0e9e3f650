/*
 * Orders invoices by emission date, earlier first. Any pair whose first date is not before the
 * second yields 1, equal dates included.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares invoices by emission date
 */
public final class EmissionDateComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        Invoice3 f1 = (Invoice3) o1;
        Invoice3 f2 = (Invoice3) o2;
        if (f1.dataEmiterii.before(f2.dataEmiterii))
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }
}
