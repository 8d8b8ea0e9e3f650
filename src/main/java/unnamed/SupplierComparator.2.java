package unnamed;

import java.util.Comparator;

/**
 * Null suppliers sort first; when both are null, ties are broken by client name.
 */
public final class SupplierComparator implements Comparator {
	
	@Override
	public final int compare(Object o1, Object o2) {
		InvoiceRecord u1 = (InvoiceRecord)o1;
		InvoiceRecord u2 = (InvoiceRecord)o2;
		String s1 = u1.supplier;
		String s2 = u2.supplier;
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
