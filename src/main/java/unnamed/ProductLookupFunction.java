/*
 * Returns ProductManager's cached product for an Integer id. On SQLException it logs and returns
 * null.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class ProductLookupFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		try {
			return ProductManager.getInstance().getCachedProduct((Integer)key);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
