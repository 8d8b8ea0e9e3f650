/*
 * Orders incoming invoices by tag using case-sensitive String ordering; a null tag on either
 * invoice throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceTagComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        String tag1 = ((IncomingInvoice)o1).getTag();
        String tag2 = ((IncomingInvoice)o2).getTag();
        return tag1.compareTo(tag2);
    }
}
