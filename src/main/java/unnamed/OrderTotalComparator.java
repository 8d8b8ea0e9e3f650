/*
 * Orders ProductDocument objects by costs, ascending; Double.compareTo sorts NaN after all numbers
 * and -0.0 before 0.0.
 */
package unnamed;

import java.util.Comparator;

public final class OrderTotalComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Double firstValue = new Double(((ProductDocument) first).costs);
        Double secondValue = new Double(((ProductDocument) second).costs);
        return firstValue.compareTo(secondValue);
    }
}
