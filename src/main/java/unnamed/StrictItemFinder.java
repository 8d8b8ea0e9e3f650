/*
 * Finds the first order line that matches on table, product, discount, unit price and both the
 * void and takeaway flags, and returns -1 when none match.
 */
package unnamed;

import java.util.Vector;

public final class StrictItemFinder implements ItemFinder {
    @Override
    public final int indexOf(final OrderLine item, final Vector existingItems) {
        for (int i = 0; i < existingItems.size(); i++) {
            final OrderLine element = (OrderLine) existingItems.elementAt(i);
            // Unlike LooseItemFinder, a line that differs only in isVoid or isTakeaway is not a
            // match.
            if (item instanceof OrderLine && item.tableId == element.tableId
                    && item.productId == element.productId && item.discount == element.discount
                    && item.unitPrice == element.unitPrice && item.isVoid == element.isVoid
                    && item.isTakeaway == element.isTakeaway) {
                return i;
            }
        }
        return -1;
    }
}
