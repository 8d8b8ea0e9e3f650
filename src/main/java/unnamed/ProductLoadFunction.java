package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class ProductLoadFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and loads the product by id.
        try {
            return ProductManager.getInstance().loadProduct((Integer) key);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        }
    }
}
