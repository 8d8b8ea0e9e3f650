package unnamed;

import java.util.Comparator;

/**
 * Compares menu product links by product name, ignoring case.
 */
public final class NameComparator4 implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        MenuProductLink b1 = (MenuProductLink) o1;
        MenuProductLink b2 = (MenuProductLink) o2;

        // Comparison ignores case; a null product name throws.
        return b1.productName.compareToIgnoreCase(b2.productName);
    }
}
