/*
 * Orders ProductDocument objects by their unit field, case-sensitively through String.compareTo.
 */
package unnamed;

import java.util.Comparator;

public final class OrderUnitComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((ProductDocument) first).unit.compareTo(((ProductDocument) second).unit);
    }
}
