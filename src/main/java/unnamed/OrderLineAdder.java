/*
 * Receives product and quantity events and creates an order line in the given order through
 * RestLogic for each one. Each line is appended to a vector owned by the caller and is then named
 * with the current date and time.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Formatters;

public final class OrderLineAdder
        implements ProductQuantityListener {

    private Order order;
    private Vector lines;
    private RestLogic logic;

    public OrderLineAdder(
            final RestLogic logic,
            final Order order,
            final Vector lines) {
        this.logic = logic;
        this.order = order;
        this.lines = lines;
    }

    @Override
    public void onProductQuantity(
            final Product product, final double quantity) {
        // The received quantity goes in the argument slot where OrderXmlHandler passes the unit
        // price; the slot that OrderXmlHandler uses for quantity gets 1.0 here.
        final OrderLine item = logic.addOrderLine(
                product, 1.0, "",
                order.getId(), -1, -1,
                -1, System.currentTimeMillis(), quantity, 0);
        lines.add(item);
        // The vector holds this same object, so the name set after adding is visible through it.
        item.name = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
    }
}
