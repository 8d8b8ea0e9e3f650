package unnamed;

import ro.ixsanix.nomenclatura.Product;

/**
 * A product of the product cache with its price.
 */
public final class ProductValue {
	public Product product;

	public double value;
}
