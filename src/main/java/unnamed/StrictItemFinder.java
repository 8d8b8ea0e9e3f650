package unnamed;

import java.util.Vector;

/**
 * Finds an existing line matching on table, product, discount, price, void and takeaway.
 */
public final class StrictItemFinder implements ItemFinder {
    @Override
    public final int indexOf(final OrderLine item, final Vector existingItems) {
        for (int i = 0; i < existingItems.size(); i++) {
            final OrderLine element = (OrderLine) existingItems.elementAt(i);
            final OrderLine value1 = item;
            final OrderLine value2 = element;
            // Prices are compared with exact double equality.
            if (value1 instanceof OrderLine && value1.tableId == value2.tableId
                    && value1.productId == value2.productId && value1.discount == value2.discount
                    && value1.unitPrice == value2.unitPrice && value1.isVoid == value2.isVoid
                    && value1.isTakeaway == value2.isTakeaway) {
                return i;
            }
        }
        // -1 means no match was found.
        return -1;
    }
}
