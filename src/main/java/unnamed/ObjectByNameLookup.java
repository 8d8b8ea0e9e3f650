package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

/**
 * Looks up a category by name: the argument is cast to String and passed to findCategoryByName,
 * and an SQLException is logged and yields null.
 */
final class ObjectByNameLookup implements ObjectLoader
{
    @Override
    public final Object load(final Object arg)
    {
        final ProductManager repository = ProductManager.getInstance();
        try {
            return repository.findCategoryByName((String)arg);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        }
    }
}
