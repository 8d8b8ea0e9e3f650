/*
 * Cache loader that turns an Integer id into a sub-category through
 * ProductManager.getSubCategoryById. On SQLException it logs the error and returns null instead of
 * throwing, and a key that is not an Integer fails the cast.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class CategoryByIdLoader implements ObjectLoader
{
	@Override
	public final Object load (Object id) 
	{
		try {
			return ProductManager.getInstance().getSubCategoryById((Integer)id);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
