/*
 * Resolves an Integer key through UnitsService's getCached.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class UnitLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        try {
            return UnitsService.getInstance().getCached((Integer) key);
        } catch (SQLException e) {
            // An SQLException is logged and turned into a null result instead of propagating.
            Logger.logException(this, e);
            return null;
        }
    }
}
