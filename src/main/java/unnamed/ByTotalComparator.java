/*
 * Orders ProductDetails rows by their discount field, and the Double boxing makes compareTo rank
 * -0.0 below 0.0 and place NaN after every number.
 */
package unnamed;

import java.util.Comparator;

public final class ByTotalComparator implements Comparator {

    public ByTotalComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        ProductDetails productdetails = (ProductDetails) obj;
        ProductDetails productdetails1 = (ProductDetails) obj1;
        Double discount1 = new Double(productdetails.discount);
        Double discount2 = new Double(productdetails1.discount);
        return discount1.compareTo(discount2);
    }
}
