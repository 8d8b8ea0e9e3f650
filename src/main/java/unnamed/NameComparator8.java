/*
 * Orders StockRow2 rows by typeName, ignoring case, so "apa" sorts before "Bere".
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator8 implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
		String name1 = ((StockRow2) first).typeName;
		String name2 = ((StockRow2) second).typeName;
		return name1.compareToIgnoreCase(name2);
	}
}
