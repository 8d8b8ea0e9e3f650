/*
 * Resolves an Integer key to a subcategory through ProductManager.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class SubCategoryLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        try {
            return ProductManager.getInstance().getSubCategoryById((Integer) key);
        } catch (SQLException e) {
            // An SQLException is logged and becomes a null result instead of propagating. A key
            // that is not an Integer still throws.
            Logger.logException(this, e);
            return null;
        }
    }
}
