/*
 * Orders StockRow2 rows by ascending stockValue using Double.compareTo, so NaN sorts after every
 * other value and -0.0 sorts before 0.0.
 */
package unnamed;

import java.util.Comparator;

public final class PriceComparator2 implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		Double price1 = Double.valueOf(((StockRow2) first).stockValue);
		Double price2 = Double.valueOf(((StockRow2) second).stockValue);
		return price1.compareTo(price2);
	}
}
