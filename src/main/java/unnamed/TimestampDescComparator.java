/*
 * Sorts Transaction objects newest first by comparing the second timestamp with the first; other
 * types or null timestamps throw.
 */
package unnamed;

import java.util.Comparator;

final class TimestampDescComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {

        Transaction bean1 = (Transaction) o;
        Transaction bean2 = (Transaction) o1;
        return bean2.timestamp.compareTo(bean1.timestamp);
    }
}
