package unnamed;

import java.util.Comparator;

/**
 * Orders stock level rows by label, ignoring case, then by warehouse name.
 */
public final class StockLevelRowComparator implements Comparator<StockLevelRow> {

	@Override
	public final int compare(StockLevelRow r1, StockLevelRow r2) {
		String l1 = r1.label == null ? "" : r1.label;
		String l2 = r2.label == null ? "" : r2.label;
		int result = l1.compareToIgnoreCase(l2);
		if (result == 0) {
			String w1 = r1.warehouseName == null ? "" : r1.warehouseName;
			String w2 = r2.warehouseName == null ? "" : r2.warehouseName;
			result = w1.compareToIgnoreCase(w2);
		}
		return result;
	}
}
