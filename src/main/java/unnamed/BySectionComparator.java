/*
 * Orders ProductDetails rows by their subtitle field with String.compareTo, so uppercase ASCII
 * letters sort before lowercase ones and a null subtitle throws.
 */
package unnamed;

import java.util.Comparator;

public final class BySectionComparator implements Comparator {

    public BySectionComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        ProductDetails productdetails = (ProductDetails) obj;
        ProductDetails productdetails1 = (ProductDetails) obj1;
        return productdetails.subtitle.compareTo(productdetails1.subtitle);
    }
}
