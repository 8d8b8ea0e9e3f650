/*
 * Adds a chosen product at the given price to the retail order panel. It does nothing when the
 * lookup found no product or the order is already at the payment stage (isLaPlata).
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

final class ProductAddListener implements ProductChosenListener {

	private RetailOrderPanel orderPanel;

	ProductAddListener(final RetailOrderPanel orderPanel) {
		this.orderPanel = orderPanel;
	}

	public final void onProductChosen(final Product product, final double bigPrice) {
		if (product != null
				&& !orderPanel.order.isLaPlata()) {
			orderPanel.addProduct(product, bigPrice);
		}
	}

}
