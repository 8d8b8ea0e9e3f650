package unnamed;

final class CategoryLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and returns the category by id.
        return ProductManager.getInstance().findCategoryById((Integer) key);
    }
}
