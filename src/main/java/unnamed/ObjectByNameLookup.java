package unnamed;

/**
 * Looks up a category by name; the argument must be a String.
 */
final class ObjectByNameLookup implements ObjectLoader
{
    @Override
    public final Object load(final Object arg)
    {
        final ProductManager repository = ProductManager.getInstance();
        return repository.findCategoryByName((String)arg);
    }
}
