/*
 * Orders ProductDetails rows by their tax field, boxing each value into a Double so that compareTo
 * gives a total order in which NaN sorts after every other value.
 */
package unnamed;

import java.util.Comparator;

public final class ByPriceComparator implements Comparator {

    public ByPriceComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        ProductDetails productdetails = (ProductDetails) obj;
        ProductDetails productdetails1 = (ProductDetails) obj1;
        Double tax1 = new Double(productdetails.tax);
        Double tax2 = new Double(productdetails1.tax);
        return tax1.compareTo(tax2);
    }
}
