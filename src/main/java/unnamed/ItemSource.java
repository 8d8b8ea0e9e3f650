package unnamed;

/**
 * A line of a printed stock document (consumption voucher, transfer): its name, unit, quantity, and
 * unit price and value at two prices (price/value and altPrice/altValue).
 */
public interface ItemSource {
    String getName();
    String getUm();
    double getQuantity();
    double getPrice();
    double getValue();
    double getAltPrice();
    double getAltValue();
    void setName(String name_);
}
