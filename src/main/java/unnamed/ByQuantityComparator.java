/*
 * Compares report rows numerically, choosing the field from the type of the first argument:
 * StockAvailability rows compare by quantity, and anything else is cast to ProductDetails and
 * compared by total.
 */
package unnamed;

import java.util.Comparator;

public final class ByQuantityComparator implements Comparator {

    public ByQuantityComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        // Only the first argument is checked, so both arguments must be the same type or one of
        // the casts below throws ClassCastException.
        if (obj instanceof StockAvailability)
            return compareStock(obj, obj1);
        ProductDetails productdetails = (ProductDetails) obj;
        ProductDetails productdetails1 = (ProductDetails) obj1;
        Double total1 = new Double(productdetails.total);
        Double total2 = new Double(productdetails1.total);
        return total1.compareTo(total2);
    }

	private final int compareStock(Object o1, Object o2) {
		var s1 = (StockAvailability)o1;
		var s2 = (StockAvailability)o2;
		return Double.compare(s1.quantity, s2.quantity);
	}
}
