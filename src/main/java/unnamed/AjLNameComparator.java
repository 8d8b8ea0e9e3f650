package unnamed;

import java.util.Comparator;

/**
 * Orders locations by their title; a missing title sorts first.
 */
public final class AjLNameComparator implements Comparator<ListItem2> {
	@Override
	public final int compare(ListItem2 a, ListItem2 b) {
		String t1 = a.title == null ? "" : a.title;
		String t2 = b.title == null ? "" : b.title;
		return t1.compareTo(t2);
	}
}
