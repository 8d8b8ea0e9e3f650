package unnamed;

import java.util.Comparator;

/**
 * Compares menu product links by product name, ignoring case.
 */
public final class NameComparator4 implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        OrderLine2 b1 = (OrderLine2) o1;
        OrderLine2 b2 = (OrderLine2) o2;

        // Comparison ignores case; a null product name throws.
        return b1.productName.compareToIgnoreCase(b2.productName);
    }
}
