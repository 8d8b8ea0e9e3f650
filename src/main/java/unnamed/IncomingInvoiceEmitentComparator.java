/*
 * Orders incoming invoices by issuer name using case-sensitive String ordering, so "Zeta" sorts
 * before "alfa"; a null name throws.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceEmitentComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        String emitent1 = ((IncomingInvoice)o1).getEmitent();
        String emitent2 = ((IncomingInvoice)o2).getEmitent();
        return emitent1.compareTo(emitent2);
    }

}
