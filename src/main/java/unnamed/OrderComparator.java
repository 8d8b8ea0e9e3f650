/*
 * Sorts Order objects by ascending LivrariMainPanel.computeOrderSortKey: the result is key1 minus
 * key2, so keys 3 and 7 give -4 and the first order sorts earlier.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.utils.Order;

/**
 * Compartor for orders.
 */
public final class OrderComparator implements Comparator {

    private LivrariMainPanel panel;

    public OrderComparator(LivrariMainPanel panel) {
        this.panel = panel;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Order order1 = (Order) o1;
        Order order2 = (Order) o2;
        return LivrariMainPanel.computeOrderSortKey(order1) - LivrariMainPanel.computeOrderSortKey(order2);
    }
}
