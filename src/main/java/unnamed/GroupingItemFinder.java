package unnamed;

import java.util.Vector;

/**
 * Finds a line of the same product, price and discount that has the same invoiced, void and
 * flagged state, so flagged and unflagged parts of a product stay on separate lines.
 */
final class GroupingItemFinder implements ItemFinder {
	@Override
	public final int indexOf(final OrderLine item, final Vector existingItems) {
		for (int i = 0; i < existingItems.size(); i++) {
			final OrderLine element = (OrderLine) existingItems.elementAt(i);
			if (item.productId == element.productId && item.unitPrice == element.unitPrice
					&& item.discount == element.discount && item.isVoid == element.isVoid
					&& item.invoiced == element.invoiced && item.isPrinted == element.isPrinted) {
				return i;
			}
		}
		return -1;
	}
}
