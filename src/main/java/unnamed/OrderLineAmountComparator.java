package unnamed;

import java.util.Comparator;

public final class OrderLineAmountComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final OrderLine _this = (OrderLine) o1;
        final OrderLine _item2 = (OrderLine) o2;
        final double difference = _this.unitPrice - _item2.unitPrice;
        return (difference < 0.0)
                ? -1 : (difference == 0.0) ? 0 : 1;
    }
}
