/*
 * Uses Double.compareTo, so two NaN values count as equal and sort after every number, and -0.0
 * sorts before 0.0.
 */
package unnamed;

import java.util.Comparator;

/**
 * Sorts by saleValue, ascending.
 */
public final class StockItemTotalComparator implements Comparator {
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		final StockRow2 m1 = (StockRow2) obj1;
		final StockRow2 m2 = (StockRow2) obj2;
		return Double.valueOf(m1.saleValue).compareTo(Double.valueOf(m2.saleValue));
	}
}
