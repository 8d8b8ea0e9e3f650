/*
 * Orders Double values from largest to smallest, so sorting 1.0, 3.0, 2.0 gives 3.0, 2.0, 1.0.
 */
package unnamed;

import java.util.Comparator;

final class DescendingDoubleComparator implements Comparator {
    @Override
    public int compare( Object o1, Object o2 ) {
        double v1 = ( Double ) o1;
        double v2 = (Double) o2;
        return Double.compare( v2, v1 );
    }
}
