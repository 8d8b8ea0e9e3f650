/*
 * Orders InvoiceRecord objects by date, earlier first; any other argument type throws
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class DateComparator3 implements Comparator {
	
	@Override
	public final int compare(Object o1, Object o2) {
		InvoiceRecord r1 = (InvoiceRecord)o1;
		InvoiceRecord r2 = (InvoiceRecord)o2;
		return r1.date.before(r2.date) ? -1 : 1;
	}
}
