package unnamed;

/**
 * Quantity and value start at 0; name starts as null.
 */
public final class ProductItem {

    //denumirea articolului
    public String name;
    //cantitate
    public double quantity = 0;
    //valoare
    public double value = 0;
}
