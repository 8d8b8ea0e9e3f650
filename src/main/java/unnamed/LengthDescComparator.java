/*
 * Sorts for splitSorted: returns -1 when the first string is longer, otherwise falls back to
 * case-insensitive alphabetical order.
 */
package unnamed;

import java.util.Comparator;

final class LengthDescComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		String s1 = (String) o1;
		String s2 = (String) o2;
		
		if (s1.length() > s2.length())
			return -1;

		return s1.compareToIgnoreCase(s2);
	}

}
