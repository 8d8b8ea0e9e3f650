/*
 * Orders ProductDetails rows by their title field through String.compareTo, case-sensitively, and
 * a null title throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class ByProductComparator implements Comparator {

    public ByProductComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        ProductDetails productdetails = (ProductDetails) obj;
        ProductDetails productdetails1 = (ProductDetails) obj1;
        return productdetails.title.compareTo(productdetails1.title);
    }
}
