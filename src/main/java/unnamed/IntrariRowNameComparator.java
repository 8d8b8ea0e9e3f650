/*
 * Orders supplier entry rows by code, ignoring case, so "abc" equals "ABC"; a null code throws.
 */
package unnamed;

import java.util.Comparator;

public final class IntrariRowNameComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        IntrariFurnizoriRow row1 = (IntrariFurnizoriRow) Object1;
        IntrariFurnizoriRow row2 = (IntrariFurnizoriRow) Object2;
        return row1.code.compareToIgnoreCase(row2.code);
    }
}
