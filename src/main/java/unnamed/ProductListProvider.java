/*
 * Feeds a selector that drills down from section to category to product. SECTIE and CATEGORIE
 * delegate to the order panel's loaders. PRODUS lists the subcategory's products limited to the
 * SingleProductSalePOS role, and CLICKED adds the chosen product to the order. Any other level
 * yields an empty vector.
 */
package unnamed;

import java.awt.Color;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.nomenclatura.ProductWithColorFromCategory;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProductRole;

final class ProductListProvider extends SelectorBase {
	private final OrderPanel3 orderPanel;

	ProductListProvider(OrderPanel3 orderPanel, String selectionTitle) {
		super(selectionTitle);
		this.orderPanel = orderPanel;
	}

	@Override
	public final Vector loadData(SelectorLevel selection, Object... args) {
		Vector v;
		ColoredItem cat;
		CategoryItem cat2;

		/**
		 * Logica de selectie in tabela de produse
		 */
		switch (selection) {
		case SECTIE:
			v = this.orderPanel.loadCategoryProducts();
			return v;
		case CATEGORIE:
			cat2 = (CategoryItem) args[0];
			v = this.orderPanel.loadSubcategories(cat2);
			return v;
		case PRODUS:
			cat = (ColoredItem) args[0];
			v = new Vector();
			// A null selection logs and returns an empty vector. The instanceof test always passes
			// for a non-null value here, since args[0] has already been cast to ColoredItem.
			if (cat != null) {
				if (cat instanceof ColoredItem) {
					Vector<Product> s = ProductManager.getInstance().getProductsInSubCategory(cat);
					s = ProductManager.getInstance().filterByRole(s, ProductRole.SingleProductSalePOS);
					// With colorProductsByCategory, each product is wrapped so it shows the
					// subcategory's colour. Otherwise the products are added unchanged.
					if (AppSettings3.getInstance().colorProductsByCategory) {
						Color catColor = cat.getColor();
						for (int i = 0; i < s.size(); i++) {
							v.add(new ProductWithColorFromCategory(s.elementAt(i), catColor));
						}
					} else {
						v.addAll(s);
					}
					// An empty product list is logged but still returned as an empty vector.
					if (s.size() == 0) {
						Logger.logDebug(this.orderPanel, "getProductsRow returned 0 for selection \"" + cat + "\"");
					}
				} else {
					Logger.logDebug(this.orderPanel, "getProductsRow class cast, received \"" + cat + "\"");
				}
			} else {
				Logger.logDebug(this.orderPanel, "getProductsRow selection is null");
			}
			return v;
		case CLICKED:
			// A click adds the product and returns null instead of a list.
			this.orderPanel.addProductSync((Product) args[0], UiUtils.mainFrame);
			return null;
		default:
			return new Vector();
		}
	}
}
