package unnamed;

import java.util.Vector;

/**
 * Finds an equivalent line for the order views: product, price, discount, course and the void,
 * takeaway and printed flags must all match, so printed and unprinted lines stay apart.
 */
public class RowFilter implements ItemFinder {

    @Override
    public final int indexOf(final OrderLine item, final Vector existingItems) {
        for (int i = 0; i < existingItems.size(); i++) {
            final OrderLine current = (OrderLine) existingItems.elementAt(i);
            // Prices are compared with exact double equality.
            if (item != null && item.productId == current.productId && item.unitPrice == current.unitPrice
                    && item.discount == current.discount && item.courseId == current.courseId
                    && item.isVoid == current.isVoid && item.isTakeaway == current.isTakeaway
                    && item.isPrinted == current.isPrinted) {
                return i;
            }
        }
        return -1;
    }
}
