/*
 * Orders incoming invoices by issuer CUI, compared as text character by character, so "RO123"
 * sorts before "RO45".
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceCuiComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        String cui1 = ((IncomingInvoice)o1).getCuiEmitent();
        String cui2 = ((IncomingInvoice)o2).getCuiEmitent();
        return cui1.compareTo(cui2);
    }

}
