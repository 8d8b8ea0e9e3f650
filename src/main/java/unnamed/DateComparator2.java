/*
 * Orders OrderSummary objects by ascending date; any other argument type fails the cast.
 */
package unnamed;

import java.util.Comparator;

final class DateComparator2 implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		OrderSummary s1 = (OrderSummary) o1;
		OrderSummary s2 = (OrderSummary) o2;
		return s1.date.compareTo(s2.date);
	}
}
