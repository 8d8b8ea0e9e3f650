package unnamed;

import java.util.Comparator;

/**
 * Orders invoices by issue date, oldest first; invoices without a date go first.
 */
public final class InvoiceDateComparator implements Comparator
{
    @Override
    public final int compare(Object obj, Object obj1)
    {
        Invoice3 invoice = (Invoice3)obj;
        Invoice3 invoice1 = (Invoice3)obj1;
        if (invoice.dataEmiterii == null || invoice1.dataEmiterii == null)
            return invoice.dataEmiterii == null ? (invoice1.dataEmiterii == null ? 0 : -1) : 1;
        return invoice.dataEmiterii.compareTo(invoice1.dataEmiterii);
    }
}
