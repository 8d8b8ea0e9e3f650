/*
 * A row of product data for a category: ids, name, unit price, unit name, VAT rate and a sort
 * index.
 */
package unnamed;

public final class ProductLine2 {

    public Integer categoryId;

    public Integer sortIndex;

    public Integer productId;

    public String productName;

    public double unitPrice;

    public String unitName;

    public double vatRate;

    /**
     * sortIndex comes last as a primitive int and is boxed into the Integer field, so it is never
     * null after construction.
     */
    public ProductLine2(Integer categoryId, Integer productId, String productName, double unitPrice, String unitName, double vatRate,
                       int sortIndex) {
        this.categoryId = categoryId;
        this.productId = productId;
        this.productName = productName;
        this.unitPrice = unitPrice;
        this.unitName = unitName;
        this.vatRate = vatRate;
        this.sortIndex = sortIndex;
    }
}
