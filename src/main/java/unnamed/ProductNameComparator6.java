/*
 * Comparator over FisaEntry names that ignores case. Passing the second argument first to
 * compareToIgnoreCase reverses the natural order, so "b" sorts before "a".
 */
package unnamed;

import java.util.Comparator;

public final class ProductNameComparator6 implements Comparator {
    // sorts by name in descending order
    @Override
    public final int compare(Object o1, Object o2) {
        FisaEntry first = (FisaEntry) o1;
        FisaEntry second = (FisaEntry) o2;
        return second.name.compareToIgnoreCase(first.name);
    }

}
