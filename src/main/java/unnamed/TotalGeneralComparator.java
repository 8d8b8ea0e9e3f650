/*
 * Orders Invoice3 objects by ascending totalGeneral for table sorting.
 */
package unnamed;

import java.util.Comparator;

public final class TotalGeneralComparator
	implements Comparator
{

    public TotalGeneralComparator()
    {
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        Invoice3 invoice = (Invoice3)obj;
        Invoice3 invoice1 = (Invoice3)obj1;
        if(invoice.totalGeneral < invoice1.totalGeneral)
            return -1;
        // Example: totals of 10.5 and 7 give 1, and equal totals give 0; a NaN total also gives 0.
        return invoice.totalGeneral > invoice1.totalGeneral ? 1 : 0;
    }
}
