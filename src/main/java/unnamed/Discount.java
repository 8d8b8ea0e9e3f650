/*
 * Plain holder for a named discount value and a percentage flag.
 */
package unnamed;

public final class Discount {
    public String name;
    public double value;
    public boolean isPercentage;
}
