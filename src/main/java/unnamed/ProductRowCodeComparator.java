package unnamed;

import java.util.Comparator;

/**
 * Sorts by product code, ignoring case.
 */
public final class ProductRowCodeComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        ReportRow3 row1 = (ReportRow3) Object1;
        ReportRow3 row2 = (ReportRow3) Object2;
        return row1.code.compareToIgnoreCase(row2.code);
    }
}
