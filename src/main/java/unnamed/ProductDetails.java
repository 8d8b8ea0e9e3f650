/*
 * Public-field product summary; toString puts name, total, tax, discount and title on separate
 * lines, leaving subtitle and comment out.
 */
package unnamed;

public final class ProductDetails {
  public String title;
  public String name;
  public String subtitle;
  public double total;
  public double tax;
  public double discount;
  public String comment;

  @Override public final String toString() {
    return "\n" + name + "\n" + total + "\n" + tax + "\n" + discount + "\n" + (String)null + "\n" + title;
  }
}
