/*
 * Sorts InvoiceRecord objects by the clientName field, ignoring case, reading the field directly
 * instead of through getClientName().
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator10 implements Comparator {
	
	@Override
	public final int compare(Object o1, Object o2) {
		InvoiceRecord r1 = (InvoiceRecord)o1;
		InvoiceRecord r2 = (InvoiceRecord)o2;
		return r1.clientName.compareToIgnoreCase(r2.clientName);
	}

}
