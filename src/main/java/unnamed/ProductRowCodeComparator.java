/*
 * Orders ReportRow3 rows by invoiceNumber, ignoring case; a null invoiceNumber on either row
 * throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class ProductRowCodeComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        ReportRow3 row1 = (ReportRow3) Object1;
        ReportRow3 row2 = (ReportRow3) Object2;
        return row1.invoiceNumber.compareToIgnoreCase(row2.invoiceNumber);
    }
}
