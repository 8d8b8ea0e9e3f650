/*
 * Orders ReportRow3 rows by stockName, ignoring case, so "ulei" and "ULEI" tie; a null name
 * throws.
 */
package unnamed;

import java.util.Comparator;

public final class ProductRowNameComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        ReportRow3 row1 = (ReportRow3) Object1;
        ReportRow3 row2 = (ReportRow3) Object2;
        return row1.stockName.compareToIgnoreCase(row2.stockName);
    }
}
