/*
 * Orders incoming invoices numerically by item count, so 9 items come before 10, unlike a text
 * sort of the counts.
 */
package unnamed;

import java.util.Comparator;

import ro.prinezo.efactura.api.incoming.IncomingInvoice;

public final class IncomingInvoiceItemsCountComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        Integer count1 = ((IncomingInvoice)o1).getItemsCount();
        Integer count2 = ((IncomingInvoice)o2).getItemsCount();
        return count1.compareTo(count2);
    }
}
