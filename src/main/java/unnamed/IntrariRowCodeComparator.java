/*
 * Orders supplier entry rows by invoiceNumber, ignoring case, so "fa10" and "FA10" compare equal;
 * a null invoiceNumber throws.
 */
package unnamed;

import java.util.Comparator;

public final class IntrariRowCodeComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        IntrariFurnizoriRow row1 = (IntrariFurnizoriRow) Object1;
        IntrariFurnizoriRow row2 = (IntrariFurnizoriRow) Object2;
        return row1.invoiceNumber.compareToIgnoreCase(row2.invoiceNumber);
    }
}
