/*
 * Orders ColoredItem objects by label with String.compareTo, so the order is case-sensitive and a
 * null label throws a NullPointerException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders product categories by label
 * 
 */
final class CategoryLabelComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final ColoredItem s1 = (ColoredItem) o1;
        final ColoredItem s2 = (ColoredItem) o2;
        return s1.label.compareTo(s2.label);
    }

}
