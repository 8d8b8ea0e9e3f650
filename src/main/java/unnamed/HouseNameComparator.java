/*
 * Orders GridCell objects by description, ignoring case; arguments of any other type fail the
 * cast.
 */
package unnamed;

import java.util.Comparator;

final class HouseNameComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		GridCell first = (GridCell) o1;
		GridCell second = (GridCell) o2;
		return first.description.compareToIgnoreCase(second.description);
	}
}
