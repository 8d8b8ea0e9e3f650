package unnamed;

import java.util.Comparator;

/**
 * Compares invoices by supplier name, ignoring case
 */
public final class SupplierNameComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        Invoice3 f1 = (Invoice3) o1;
        Invoice3 f2 = (Invoice3) o2;
        // Both invoices need a non-null supplier name.
        return f1.furnizor.compareToIgnoreCase(f2.furnizor);
    }
}
