package unnamed;

import java.util.Comparator;

public final class SupplierComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        // Orders rows by supplier, ignoring case. A null supplier throws.
        return intrariSorter.supplier.compareToIgnoreCase(((ReportRow3) obj2).supplier);
    }
}
