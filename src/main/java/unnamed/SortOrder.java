/*
 * Describes the table's current sort state: which column is sorted and in which direction.
 */
package unnamed;

public interface SortOrder {

	boolean isSortedColumn(int column);

	boolean isDescending();
}
