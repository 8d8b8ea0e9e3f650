package unnamed;

import java.util.Vector;

/**
 * Feeds the menu selector of the order screen: sectors at the top, then their categories, then the
 * products of a category; a click on a product selects it and goes no deeper.
 */
final class ProductDataProvider implements ItemLoader {

	private OrderPanel2 owner;

	ProductDataProvider(final OrderPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public final Vector loadItems(final int level, final Object object) {
		switch (level) {
			case 0:
				return OrderPanel2.getSectors(owner);
			case 1:
				return OrderPanel2.getSubcategoriesRow(owner, object);
			case 2:
				return OrderPanel2.getProductsRow(owner, object);
			default:
				OrderPanel2.selectProduct(owner, object);
				return null;
		}
	}

}
