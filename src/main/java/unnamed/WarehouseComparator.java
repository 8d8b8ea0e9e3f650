/*
 * Orders ReportRow3 rows by warehouse name, ignoring case. A null warehouse name on either row
 * throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class WarehouseComparator implements Comparator {

    @Override
    public final int compare(Object obj, Object obj2) {
        ReportRow3 intrariSorter = (ReportRow3) obj;
        return intrariSorter.warehouseName.compareToIgnoreCase(((ReportRow3) obj2).warehouseName);
    }
}
