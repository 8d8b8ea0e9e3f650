/*
 * Orders StockRow objects by their code field, ascending and ignoring case; a non-StockRow
 * argument throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class NameComparator7 implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        StockRow first = (StockRow) o1;
        StockRow second = (StockRow) o2;
        return first.code.compareToIgnoreCase(second.code);
    }
}
