/*
 * Callback notified with a Product and a quantity value.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

public interface ProductQuantityListener {
	void onProductQuantity(Product product, double quantity);
}
