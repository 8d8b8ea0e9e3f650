package unnamed;

/**
 * Looks up a category by Integer id through the shared ProductRepository.
 */
final class IdObjectLookup implements Handler
{
    @Override
    public final Object load(final Object arg)
    {
        final ProductRepository repository = ProductRepository.getInstance();
        final Integer code = (Integer)arg;
        return repository.findCategoryById(code);
    }
}
