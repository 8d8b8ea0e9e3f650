package unnamed;

/**
 * Loader keyed by an Integer internal product code that returns the product with that code.
 */
final class RestaurantByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ProductManager.getInstance().findProductByCodeSafe(String.valueOf(key));
	}
}
