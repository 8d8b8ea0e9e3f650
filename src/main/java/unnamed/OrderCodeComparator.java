/*
 * Orders ProductDocument objects by their name field, case-sensitively through String.compareTo.
 */
package unnamed;

import java.util.Comparator;

public final class OrderCodeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((ProductDocument) first).name.compareTo(((ProductDocument) second).name);
    }
}
