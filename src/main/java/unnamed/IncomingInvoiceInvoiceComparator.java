/*
 * Orders incoming invoices by the getSerieNumar text compared as plain strings, so "A10" sorts
 * before "A9" since '1' precedes '9'.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceInvoiceComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        String serie1 = ((IncomingInvoice)o1).getSerieNumar();
        String serie2 = ((IncomingInvoice)o2).getSerieNumar();
        return serie1.compareTo(serie2);
    }

}
