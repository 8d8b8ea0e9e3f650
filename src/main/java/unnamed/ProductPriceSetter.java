/*
 * Declares one operation that applies a price to a product, receiving the price both as text and
 * as a double.
 */
package unnamed;

import ro.ixsanix.nomenclatura.Product;

public interface ProductPriceSetter {

	void setProductPrice(Product product, String productPrice, double productPrice2);

}
