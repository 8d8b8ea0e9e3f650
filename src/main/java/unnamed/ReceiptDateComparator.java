/*
 * Orders TimedItem objects by ascending time, so receipt files are processed oldest first.
 */
package unnamed;

import java.util.Comparator;

final class ReceiptDateComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		TimedItem first = (TimedItem) o1;
		TimedItem second = (TimedItem) o2;
		return first.time.compareTo(second.time);
	}
}
