package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;
import ro.ixsanix.nomenclatura.Product;

/**
 * Loader keyed by an Integer product id that returns the id of the product's category; an unknown
 * product gives null.
 */
final class CategoryIdByProductIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		Product product;
		try {
			product = ProductManager.getInstance().getCachedProduct((Integer)key);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
		if (product == null) {
			return null;
		}
		return Integer.valueOf(product.getIdCategorie());
	}
}
