/*
 * Orders StockRow2 items by purchaseTotal ascending. Double.compareTo places NaN after every other
 * value and -0.0 before 0.0.
 */
package unnamed;

import java.util.Comparator;

public final class StockItemPriceComparator implements Comparator {
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		final StockRow2 m1 = (StockRow2) obj1;
		final StockRow2 m2 = (StockRow2) obj2;
		return Double.valueOf(m1.purchaseTotal).compareTo(Double.valueOf(m2.purchaseTotal));
	}
}
