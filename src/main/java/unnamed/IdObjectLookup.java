package unnamed;

/**
 * Looks up a category by Integer id through the shared ProductManager.
 */
final class IdObjectLookup implements ObjectLoader
{
    @Override
    public final Object load(final Object arg)
    {
        final ProductManager repository = ProductManager.getInstance();
        final Integer code = (Integer)arg;
        return repository.findCategoryById(code);
    }
}
