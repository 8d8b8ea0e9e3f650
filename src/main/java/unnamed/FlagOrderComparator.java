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
		// Never returns 0, so equal items compare as less both ways, which breaks the Comparator
		// contract.
		int result = -1;
		OrderLine item1 = (OrderLine) o1;
		OrderLine item2 = (OrderLine) o2;
		if((item1.isPrinted && !item2.isPrinted) ||
				(item1.isTakeaway && !item2.isTakeaway) ||
				(item1.isVoid && !item2.isVoid)) {
			result = 1;
		}
		return result;
	}
}
