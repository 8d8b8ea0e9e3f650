/*
 * Sorts ConfigEntry objects by name, ignoring case, for searchConfigs.
 */
package unnamed;

import java.util.Comparator;

final class ConfigNameComparator implements Comparator {

    @Override
	public int compare(Object o1, Object o2) {
		ConfigEntry c1, c2;

		c1 = (ConfigEntry) o1;
		c2 = (ConfigEntry) o2;

		return c1.name.compareToIgnoreCase(c2.name);
	}
}
