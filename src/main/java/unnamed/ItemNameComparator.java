/*
 * Sorts GroupRow objects by name, ignoring case; both arguments must be GroupRow.
 */
package unnamed;

import java.util.Comparator;

final public class ItemNameComparator implements Comparator {


	@Override
	public int compare(Object o1, Object o2) {

		GroupRow g1, g2;
		g1 = (GroupRow) o1;
		g2 = (GroupRow) o2;

		return g1.name.compareToIgnoreCase(g2.name);
	}
}
