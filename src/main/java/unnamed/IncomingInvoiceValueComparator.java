/*
 * Orders incoming invoices ascending by the natural order of the objects returned by getValue;
 * both must be non-null.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceValueComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return ((IncomingInvoice) o1).getValue().compareTo(((IncomingInvoice) o2).getValue());
    }

}
