package unnamed;

import java.util.Comparator;

public final class OrderLineAmountComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final OrderItem2 _this = (OrderItem2) o1;
        final OrderItem2 _item2 = (OrderItem2) o2;
        final double difference = _this.unitPrice - _item2.unitPrice;
        final int result = (difference < 0.0)
                ? -1 : (difference == 0.0) ? 0 : 1;
        return result;
    }
}
