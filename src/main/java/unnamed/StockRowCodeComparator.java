/*
 * Orders StockRow2 rows by code, ignoring case. A row whose code is still the initial empty string
 * sorts first.
 */
package unnamed;

import java.util.Comparator;

public final class StockRowCodeComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        StockRow2 op1 = (StockRow2) obj1;
        StockRow2 op2 = (StockRow2) obj2;

        return op1.code.compareToIgnoreCase(op2.code);
    } 
}
