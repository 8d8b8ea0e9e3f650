/*
 * Orders incoming invoices by processed flag using Boolean ordering, so unprocessed (false)
 * invoices come before processed (true) ones in an ascending sort.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceProcessedComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        Boolean processed1 = ((IncomingInvoice)Object1).isProcessed();
        Boolean processed2 = ((IncomingInvoice)Object2).isProcessed();
        return processed1.compareTo(processed2);
    }
}
