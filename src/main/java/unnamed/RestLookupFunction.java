/*
 * Loads order lines for an Integer key through the RestLogic counter instance, passing 1 as the
 * second argument.
 */
package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Lookup function for order lines.
 */
final class RestLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        return RestLogic.counter().fetchOrderLines((Integer)key, 1);
    }
}
