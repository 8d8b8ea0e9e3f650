package unnamed;

import java.util.Comparator;

/**
 * Orders product categories by label
 * 
 */
final class CategoryLabelComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final ProductCategory s1 = (ProductCategory) o1;
        final ProductCategory s2 = (ProductCategory) o2;
        // Case-sensitive; a null label throws.
        return s1.label.compareTo(s2.label);
    }

}
