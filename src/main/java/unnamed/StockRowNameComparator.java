/*
 * Orders StockRow2 rows by name2, ignoring case. An object that is not a StockRow2 makes the cast
 * throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator
 */
public final class StockRowNameComparator implements Comparator {

    @Override
    public final int compare(Object obj1, Object obj2) {
        StockRow2 op1 = (StockRow2) obj1;
        StockRow2 op2 = (StockRow2) obj2;

        return op1.name2.compareToIgnoreCase(op2.name2);
    } //end compare
}   //end StockRowNameComparator
