/*
 * Loads one category by integer code through the shared prepared statement categoryByCod. Only the
 * first result row is mapped, and the result is null when there is no row.
 */
package unnamed;

import java.sql.ResultSet;

import lombok.SneakyThrows;
import ro.ixsanix.nomenclatura.db.CategoriesImpl;

final class CategoryByIdLoader2 implements ObjectLoader
{
    @Override
    @SneakyThrows
    public final Object load(final Object arg)
    {
        final ProductManager repository = ProductManager.getInstance();
        final CategoriesImpl categories = repository.getCategories();
        // A null argument fails on unboxing, and SneakyThrows lets an SQLException escape
        // unchecked.
        final int code = (Integer)arg;

        CategoryItem item = null;
        categories.categoryByCod.setInt(1, code);
        final ResultSet resultSet = categories.categoryByCod.executeQuery();
        if(resultSet.next())
        {
            item = CategoriesImpl.mapCategory(resultSet);
        }
        resultSet.close();

        return item;
    }
}
