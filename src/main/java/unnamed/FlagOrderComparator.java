package unnamed;

import java.util.Comparator;

/**
 * Sorts printed, takeaway or void items after the others.
 */
public final class FlagOrderComparator implements Comparator {
	public FlagOrderComparator() {
	}

	@Override
	public final int compare(Object o1, Object o2) {
		// Orders by printed, then takeaway, then void; items with the same flags compare as equal.
		OrderLine item1 = (OrderLine) o1;
		OrderLine item2 = (OrderLine) o2;
		return flagRank(item1) - flagRank(item2);
	}

	private static int flagRank(OrderLine item) {
		return (item.isPrinted ? 4 : 0) + (item.isTakeaway ? 2 : 0) + (item.isVoid ? 1 : 0);
	}
}
