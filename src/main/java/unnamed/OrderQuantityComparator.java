/*
 * Orders ProductDocument objects by price, ascending; Double.compareTo sorts NaN after all numbers
 * and -0.0 before 0.0.
 */
package unnamed;

import java.util.Comparator;

public final class OrderQuantityComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Double firstValue = new Double(((ProductDocument) first).price);
        Double secondValue = new Double(((ProductDocument) second).price);
        return firstValue.compareTo(secondValue);
    }
}
