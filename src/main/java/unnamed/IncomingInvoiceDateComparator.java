/*
 * Orders incoming invoices ascending by the natural order of getCreatedAt; both creation values
 * must be non-null.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceDateComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return ((IncomingInvoice) o1).getCreatedAt().compareTo(((IncomingInvoice) o2).getCreatedAt());
    }
}
