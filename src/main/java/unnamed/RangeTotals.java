/*
 * Minimum and maximum ids, counts and totals held together for one range.
 */
package unnamed;

public final class RangeTotals {
    public Integer minId;
    public Integer maxId;
    public Integer minCount;
    public Integer maxCount;
    public double minTotal;
    public double maxTotal;
}
