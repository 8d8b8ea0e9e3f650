/*
 * Orders supplier entry rows by invoiceSeries, ignoring case, so "b" sorts after "A"; a null
 * series throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class IntrariRowSupplierComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        IntrariFurnizoriRow row1 = (IntrariFurnizoriRow) Object1;
        IntrariFurnizoriRow row2 = (IntrariFurnizoriRow) Object2;
        return row1.invoiceSeries.compareToIgnoreCase(row2.invoiceSeries);
    }
}
