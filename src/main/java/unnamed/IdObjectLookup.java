package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

/**
 * Looks up a category by Integer id through the shared ProductManager.
 */
final class IdObjectLookup implements ObjectLoader
{
    @Override
    public final Object load(final Object arg)
    {
        final ProductManager repository = ProductManager.getInstance();
        final Integer code = (Integer)arg;
        try {
            return repository.findCategoryById(code);
        } catch (SQLException e) {
            Logger.logException(this, e);
            return null;
        }
    }
}
