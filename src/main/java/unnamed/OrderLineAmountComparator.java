/*
 * Orders OrderLine objects by unitPrice, ascending, returning only -1, 0 or 1 from the sign of the
 * difference; for example, 2.5 against 4.0 gives -1.
 */
package unnamed;

import java.util.Comparator;

public final class OrderLineAmountComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final OrderLine line1 = (OrderLine) o1;
        final OrderLine line2 = (OrderLine) o2;
        final double difference = line1.unitPrice - line2.unitPrice;
        return (difference < 0.0)
                ? -1 : (difference == 0.0) ? 0 : 1;
    }
}
