/*
 * Finds an order line by the vector's equals-based indexOf, giving -1 when absent.
 */
package unnamed;

import java.util.Vector;

public final class IndexOfItemFinder implements ItemFinder {

    @Override
    public final int indexOf(final OrderLine basicObj, final Vector existingItems) {
        return existingItems.indexOf(basicObj);
    }
}
