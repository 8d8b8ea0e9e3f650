package unnamed;

/**
 * Holds a code and name with quantity, price and limits.
 */
public final class ReportItem {
  public String code;
  public String name;
  public double quantity;
  public double price;
  public double minimum;
  public double maximum;
}
