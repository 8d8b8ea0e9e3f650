package unnamed;

/**
 * Plain data holder for one order line.
 */
public final class OrderLine2 {
    public int orderId;
    public int lineId;
    public double quantity;
    public double unitPrice;
    public String productName;
    public String unit;
    public String notes;
    public int status;
    // a menu line (meniuri_produse): the product or a whole subcategory offered under an option
    public int id;
    public int menuId;
    public int optionId;
    public String option;
    public int productId;
    public String product;
    public String name;
    public int subcategoryId;
    public String subcategory;
    public double price;
}
