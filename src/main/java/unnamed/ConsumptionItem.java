package unnamed;

/**
 * One consumption (stock discharge) of a product from a warehouse for a sale: the product, the
 * sale, the quantity and the discharged value (null when the discharge has no value), and the
 * query text it came from, kept for the export warnings.
 */
public final class ConsumptionItem {
    public int productId;
    public int saleId;
    public Double quantity;
    public Double value;
    public String sql;

    public final int getProductId() {
        return productId;
    }
}
