package unnamed;

/**
 * Loader keyed by a name that returns the first matching product; -1 is passed as the second
 * argument.
 */
final class ProductByNameFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ProductManager.getInstance().findFirstProductMatching((String)key,-1);
	}
}
