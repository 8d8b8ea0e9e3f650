/*
 * Product row of name, code, category, unit, price and quantity; the constructor takes code, unit,
 * price, name, category, quantity, an order unlike the fields'.
 */
package unnamed;

public final class ProductEntry {
  public String name;
  public String code;
  public String category;
  public String unit;
  public double price;
  public double quantity;

  public ProductEntry(String code, String unit, double price, String name, String category, double quantity) {
    this.code = code;
    this.unit = unit;
    this.price = price;
    this.name = name;
    this.category = category;
    this.quantity = quantity;
  }
}
