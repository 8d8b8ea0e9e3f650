/*
 * Code, name, quantity and price holder; constructor parameters cod and descr fill code and name.
 */
package unnamed;

public final class StockEntry2 {
  public String code;
  public String name;
  public double quantity;
  public double price;

  public StockEntry2(String cod, String descr, double qty, double price) {
    code = cod;
    name = descr;
    quantity = qty;
    this.price = price;
  }
}
