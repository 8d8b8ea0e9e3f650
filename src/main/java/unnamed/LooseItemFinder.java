package unnamed;

import java.util.Vector;

/**
 * Like StrictItemFinder but ignores the void and takeaway flags.
 */
public final class LooseItemFinder implements ItemFinder {
    @Override
    public final int indexOf(final OrderLine item, final Vector existingItems) {
        for (int i = 0; i < existingItems.size(); i++) {
            final OrderLine element = (OrderLine) existingItems.elementAt(i);
            final OrderLine value1 = item;
            final OrderLine value2 = element;
            // Table, product, price and discount must all match; prices use exact double equality.
            if (value1 instanceof OrderLine
                    && value1.tableId == value2.tableId
                    && value1.productId == value2.productId
                    && value1.unitPrice == value2.unitPrice
                    && value1.discount == value2.discount) {
                return i;
            }
        }
        return -1;
    }
}
