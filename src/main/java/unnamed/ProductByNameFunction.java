/*
 * Returns ProductManager's first product matching a String key, passing -1. On SQLException it
 * logs and returns null.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class ProductByNameFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		try {
			return ProductManager.getInstance().findFirstProductMatching((String)key,-1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
