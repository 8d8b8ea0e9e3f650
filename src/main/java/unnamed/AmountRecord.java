/*
 * Plain mutable holder for a count, a sum and a rate.
 */
package unnamed;

public final class AmountRecord {
  public int count;
  public double sum;
  public double rate;
}
