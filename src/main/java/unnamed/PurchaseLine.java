/*
 * Id, code, name and amount holder; the constructor takes code before name, unlike the field
 * order.
 */
package unnamed;

public final class PurchaseLine {
  public int id;
  public String name;
  public String code;
  public double amount;

  public PurchaseLine(int id, String code, String name, double amount) {
    this.id = id;
    this.code = code;
    this.name = name;
    this.amount = amount;
  }
}
