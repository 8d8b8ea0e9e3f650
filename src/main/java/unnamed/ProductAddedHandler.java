/*
 * Handles a newly added Product by loading its sale entries from the DAO and storing them in the
 * shared ProductCatalog barcode map. SQL errors are logged. A commit on the catalog's pooled
 * connection is then attempted, and the connection is released.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Logger;

public final class ProductAddedHandler implements Handler {
	private ProductCatalog catalog;

	public ProductAddedHandler(ProductCatalog catalog) {
		this.catalog = catalog;
	}

	@Override
	public final void handle(Object product) {
		Vector items;
		try {
			items = catalog.getDao().findProducts(((Product) product).getId());
			catalog.storeProducts(items);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				catalog.transactions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			catalog.transactions.releaseConnection();
		}
	}
}
