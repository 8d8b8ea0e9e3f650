package unnamed;

/**
 * Read access to an item's pricing and stock figures, plus a name setter.
 */
public interface ItemSource {
    String getCode();
    String getUnit();
    double getPurchasePrice();
    double getSalePrice();
    double getQuantity();
    double getMargin(); 
    int getCategoryId();
    double getTotal();
    void setName(String name_);
}
