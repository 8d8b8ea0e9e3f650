package unnamed;

import java.util.Comparator;

/**
 * Compares invoices by invoice number, ignoring case
 */
public final class InvoiceNumberComparator implements Comparator
{
    public final int compare(Object o1, Object o2)
    {
        Invoice3 f1 = (Invoice3) o1;
        Invoice3 f2 = (Invoice3) o2;
        // Plain string order, so "10" sorts before "9"; NIR numbers are padded for this reason.
        return f1.nrFactura.compareToIgnoreCase(f2.nrFactura);
    }
}
