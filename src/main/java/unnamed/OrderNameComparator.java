/*
 * Orders ProductDocument objects by their code field, case-sensitively through String.compareTo.
 */
package unnamed;

import java.util.Comparator;

public final class OrderNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((ProductDocument) first).code.compareTo(((ProductDocument) second).code);
    }
}
