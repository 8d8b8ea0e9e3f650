/*
 * Sorts InvoiceRecord objects by getClientName(), ignoring case; a null name on either side throws
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class DisplayNameComparator implements Comparator {
	
	@Override
	public final int compare(Object o1, Object o2) {
		InvoiceRecord r1 = (InvoiceRecord)o1;
		InvoiceRecord r2 = (InvoiceRecord)o2;
		return r1.getClientName().compareToIgnoreCase(r2.getClientName());
	}

}
