/*
 * Resolves an Integer key through StockLogic's getById.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

final class StockLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        return StockLogic.getInstance().getById((Integer)key);
    }
}
