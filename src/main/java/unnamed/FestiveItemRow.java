/*
 * One item line of an event; total holds unitPrice times quantity.
 */
package unnamed;

public final class FestiveItemRow {
  public int productId;
  public int courseId;
  public double quantity;
  public double unitPrice;
  public double total;
  String courseName;
  String productName;
}
