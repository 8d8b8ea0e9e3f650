/*
 * Orders ProductDocument objects by vat, ascending; Double.compareTo sorts NaN after all numbers
 * and -0.0 before 0.0.
 */
package unnamed;

import java.util.Comparator;

public final class OrderPriceComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        Double firstValue = new Double(((ProductDocument) first).vat);
        Double secondValue = new Double(((ProductDocument) second).vat);
        return firstValue.compareTo(secondValue);
    }
}
