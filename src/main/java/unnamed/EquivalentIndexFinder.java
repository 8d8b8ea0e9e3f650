package unnamed;

import java.util.Vector;

/**
 * Find index of equivalent item in a vector
 *
 */
public final class  EquivalentIndexFinder implements ItemFinder {
	/**
	 * Matching items must share product, price, discount, course and every flag.
	 */
	public EquivalentIndexFinder() {
	}

	// Find index of duplicate item
	@Override
	public final int indexOf(OrderLine item, Vector orders) {
		for(int i = 0; i < orders.size(); i++) {
			OrderLine current = (OrderLine) orders.elementAt(i);
			// equivalent when all compared fields and flags match
			if(item != null && item.productId == current.productId && item.unitPrice == current.unitPrice
					&& item.discount == current.discount && item.courseId == current.courseId
					&& item.isVoid == current.isVoid && item.isTakeaway == current.isTakeaway
					&& item.isPrinted == current.isPrinted) {
				return i;
			}
		}
		return -1;
	}
}
