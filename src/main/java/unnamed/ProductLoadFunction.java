package unnamed;

final class ProductLoadFunction implements LookupFunction {
    @Override
    public final Object load(Object key) {
        // Takes an Integer key and loads the product by id.
        return ProductManager.getInstance().loadProduct((Integer) key);
    }
}
