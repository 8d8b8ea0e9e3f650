/*
 * Orders client cards by client name, ignoring case, so card lists can be sorted alphabetically; a
 * card whose name is null is placed before the other card.
 */
package unnamed;

import java.util.Comparator;

final class CouponComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        final ClientCard p1 = (ClientCard) o1;
        final ClientCard p2 = (ClientCard) o2;
        final String name1 = p1.clientName;
        final String name2 = p2.clientName;
        if (name1 == null) {
            return -1;
        }
        if (name2 == null) {
            return 1;
        }
        return name1.compareToIgnoreCase(name2);
    }
}
