package unnamed;

import java.util.Comparator;

/**
 * Orders the rows of the clients summary report by the client name.
 */
public final class NameComparator9 implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		String a = ((SqlUtils) o1).title;
		String b = ((SqlUtils) o2).title;
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareToIgnoreCase(b);
	}
}
