/*
 * Orders StockRows by the first comma-separated entry of their reference suffix that starts with
 * "int", compared without case. A row with no such entry compares as the empty string, so it sorts
 * before rows that have one. Every comparison is also printed to standard output.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public final class ParamTypeComparator implements Comparator {
	@Override
	public final int compare(final Object obj1, final Object obj2) {
		final StockRow item1 = (StockRow) obj1;
		final StockRow item2 = (StockRow) obj2;
		final String type1 = extractIntType(item1.getReferenceSuffix());
		final String type2 = extractIntType(item2.getReferenceSuffix());
		final int comp = type1.compareToIgnoreCase(type2);
		System.out.println("Compar " + type1 + " cu " + type2 + " result = " + comp);
		return comp;
	}

	private static String extractIntType(final String str) {
		// Parentheses are stripped before splitting, so "(a, Int32, b)" yields a, Int32 and b, and
		// "Int32" is returned.
		final Vector vector = StringUtils.split(str.replace("(", "").replace(")", "").trim(), ',');
		final Iterator iterator = vector.iterator();
		while (iterator.hasNext()) {
			final String val = ((String) iterator.next()).trim();
			if (val.toLowerCase().startsWith("int")) {
				return val.trim();
			}
		}
		return "";
	}
}
