/*
 * Orders StockRow2 items by purchaseTotal divided by unitPrice2, using a divisor of 1 whenever
 * StringUtils.isZero flags unitPrice2.
 */
package unnamed;

import java.util.Comparator;

public final class StockItemUnitCostComparator implements Comparator {
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		final StockRow2 item1 = (StockRow2) obj1;
		final StockRow2 item2 = (StockRow2) obj2;
		double qty1 = 1.0D;
		double qty2 = 1.0D;
		if (!StringUtils.isZero(item1.unitPrice2)) {
			qty1 = item1.unitPrice2;
		}
		if (!StringUtils.isZero(item2.unitPrice2)) {
			qty2 = item2.unitPrice2;
		}
		// For example, purchaseTotal 50 with unitPrice2 4 gives 12.5, while a flagged unitPrice2
		// leaves it at 50.
		final double uc1 = item1.purchaseTotal / qty1;
		final double uc2 = item2.purchaseTotal / qty2;
		return Double.valueOf(uc1).compareTo(Double.valueOf(uc2));
	}
}
