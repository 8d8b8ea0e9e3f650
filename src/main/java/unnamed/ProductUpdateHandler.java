/*
 * Refreshes one changed product in the shared ProductCatalog map. It drops the entry stored under
 * the product's first barcode, then reloads the product's sale entries from the DAO and stores
 * them again. SQL errors are logged, and the connection is committed and released afterwards.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.prinezo.utils.noarch.Logger;

public final class ProductUpdateHandler implements Handler {
	private ProductCatalog catalog;

	public ProductUpdateHandler(ProductCatalog catalog) {
		this.catalog = catalog;
	}

	@Override
	public final void handle(Object product) {
		String barcode;
		Vector items;
		SaleItem4 item;
		barcode = ProductManager.getInstance().getFirstBarcodeSafe(((Product) product).getId());
		item = (SaleItem4) catalog.productsByBarcode.get(barcode);
		// Removal happens before the reload, so if the DAO call fails, that barcode stays absent
		// until a later reload.
		if (null != item)
			catalog.productsByBarcode.remove(barcode);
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
