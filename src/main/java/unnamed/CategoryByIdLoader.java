package unnamed;

/**
 * Loads a sub-category by its Integer id.
 */
final class CategoryByIdLoader implements ObjectLoader
{
	@Override
	public final Object load (Object id) 
	{
		return ProductManager.getInstance().getSubCategoryById((Integer)id);	
	}
}
