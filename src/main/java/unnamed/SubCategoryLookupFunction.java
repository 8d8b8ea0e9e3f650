package unnamed;

final class SubCategoryLookupFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and returns the subcategory by id.
        return ProductManager.getInstance().getSubCategoryById((Integer) key);
    }
}
