/*
 * Orders rows by supplier name, ignoring case. When the first argument is an InvoiceRecord, it
 * orders invoice records by order number instead. Only the first argument's type is checked, so
 * both arguments must be of the same kind.
 */
package unnamed;

import java.util.Comparator;

public final class SupplierComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        if (obj instanceof InvoiceRecord)
            return compareInvoices(obj, obj2);
        ReportRow3 intrariSorter = (ReportRow3) obj;
        return intrariSorter.supplier.compareToIgnoreCase(((ReportRow3) obj2).supplier);
    }

	/**
	 * Records without an order number sort before those with one. When both lack it, their client
	 * names decide, ignoring case.
	 */
	private final int compareInvoices(Object o1, Object o2) {
		InvoiceRecord u1 = (InvoiceRecord)o1;
		InvoiceRecord u2 = (InvoiceRecord)o2;
		String s1 = u1.nrComanda;
		String s2 = u2.nrComanda;
		if(s1 == null && s2 != null) {
			return -1;
		}
		if(s1 != null && s2 == null) {
			return 1;
		}
		if(s1 == null && s2 == null) {
			return u1.getClientName().compareToIgnoreCase(u2.getClientName());
		}
		return s1.compareToIgnoreCase(s2);
	}
}
