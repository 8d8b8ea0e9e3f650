package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class CategoryLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key (a product's category id) and returns that subcategory.
        try {
            return ProductManager.getInstance().getSubCategoryById((Integer) key);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        }
    }
}
