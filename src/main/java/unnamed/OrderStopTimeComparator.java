/*
 * Sorts orders newest stop time first: a larger getStopTime sorts earlier, so stop times 5, 9 and
 * 7 become 9, 7 and 5, and equal stop times compare as 0.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.utils.Order;

/**
 * Compara doua orderuri dupa stopTime, descrescator
 * 
 */
public final class OrderStopTimeComparator implements Comparator {

    public OrderStopTimeComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        final Order order1 = (Order) o1;
        final Order order2 = (Order) o2;
        if (order1.getStopTime() < order2.getStopTime()) {
            return 1;
        } else if (order1.getStopTime() > order2.getStopTime()) {
            return -1;
        } else {
            return 0;
        }
    }

}
