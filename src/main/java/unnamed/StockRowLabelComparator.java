/*
 * Orders StockRow2 rows by getLabel, ignoring case, so rows with the same name sort by the
 * supplier shown in parentheses.
 */
package unnamed;

import java.util.Comparator;

public final class StockRowLabelComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        StockRow2 op1 = (StockRow2) obj1;
        StockRow2 op2 = (StockRow2) obj2;

        return op1.getLabel().compareToIgnoreCase(op2.getLabel());
    } 
}
