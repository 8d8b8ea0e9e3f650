package unnamed;

/**
 * Loader keyed by an Integer category id that returns the section (parent category) it belongs to.
 */
final class SectieByCategoryIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return ProductManager.getInstance().findParentCategorySafe((Integer)key);
	}
}
