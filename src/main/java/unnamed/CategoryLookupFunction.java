package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class CategoryLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and returns the category by id.
        try {
            return ProductManager.getInstance().findCategoryById((Integer) key);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        }
    }
}
