/*
 * On notification, rebuilds the catalog's barcode map by calling ProductCatalog.reloadProducts.
 */
package unnamed;

public final class ProductCatalogRefresher implements Notifiable {
	private ProductCatalog catalog;

	public ProductCatalogRefresher(ProductCatalog catalog) {
		this.catalog = catalog;
	}

	@Override
	public final void onNotify() {
		catalog.reloadProducts();
	}
}
