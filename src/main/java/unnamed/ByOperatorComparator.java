/*
 * Orders two ProductDetails rows by their name field with String.compareTo, so the order is
 * case-sensitive and lexicographic, and a null name throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class ByOperatorComparator implements Comparator {

    public ByOperatorComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        ProductDetails productdetails = (ProductDetails) obj;
        ProductDetails productdetails1 = (ProductDetails) obj1;
        return productdetails.name.compareTo(productdetails1.name);
    }
}
