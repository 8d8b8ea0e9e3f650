/*
 * Strategy for locating an order line's position within a vector of lines.
 */
package unnamed;

import java.util.Vector;

public interface ItemFinder {
    int indexOf(OrderLine item, Vector existingItems);
}
