package unnamed;

/**
 * Loader keyed by an Integer that returns the cached product with that id.
 */
final class ProductLookupFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ProductManager.getInstance().getCachedProduct((Integer)key);
	}
}
