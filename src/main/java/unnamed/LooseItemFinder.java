/*
 * Finds the first order line that matches on table, product, unit price and discount, ignoring
 * every other field, and returns -1 when none match.
 */
package unnamed;

import java.util.Vector;

public final class LooseItemFinder implements ItemFinder {
    @Override
    public final int indexOf(final OrderLine item, final Vector existingItems) {
        for (int i = 0; i < existingItems.size(); i++) {
            final OrderLine element = (OrderLine) existingItems.elementAt(i);
            // Prices and discounts are compared with ==, so they must be exactly equal.
            if (item instanceof OrderLine
                    && item.tableId == element.tableId
                    && item.productId == element.productId
                    && item.unitPrice == element.unitPrice
                    && item.discount == element.discount) {
                return i;
            }
        }
        return -1;
    }
}
