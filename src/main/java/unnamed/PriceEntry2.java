/*
 * Pair of a label and an amount, both set at construction.
 */
package unnamed;

public final class PriceEntry2 {
  public String label;
  public double amount;

  public PriceEntry2(String l, double p) {
    label = l;
    amount = p;
  }
}
