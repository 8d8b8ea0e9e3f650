package unnamed;

/**
 * Loader keyed by a barcode that returns the product carrying it.
 */
final class RestaurantByNameFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ProductManager.getInstance().findProductByBarcode((String)key);
	}
}
