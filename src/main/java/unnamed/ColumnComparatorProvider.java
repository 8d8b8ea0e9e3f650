/*
 * Supplies a raw Comparator for each column index, letting a sorted table compare cells column by
 * column.
 */
package unnamed;

import java.util.Comparator;

public interface ColumnComparatorProvider {

    Comparator getComparator(int column);
}
