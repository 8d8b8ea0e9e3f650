package unnamed;

import java.util.Comparator;

/**
 * Orders tables by name, ignoring case; a missing name sorts first.
 */
public final class WuNameIgnoreCaseComparator implements Comparator<ItemKey> {
	@Override
	public final int compare(ItemKey a, ItemKey b) {
		String n1 = a.name == null ? "" : a.name;
		String n2 = b.name == null ? "" : b.name;
		return n1.compareToIgnoreCase(n2);
	}
}
