package unnamed;

import java.util.Comparator;

/**
 * Orders tables by their position (level).
 */
public final class WuValueComparator implements Comparator<ItemKey> {
	@Override
	public final int compare(ItemKey a, ItemKey b) {
		return Integer.compare(a.level, b.level);
	}
}
