package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class SectionLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and returns the section (a top-level category) by id; on an error
        // null is returned.
        try {
            return ProductManager.getInstance().findCategoryById((Integer) key);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        }
    }
}
