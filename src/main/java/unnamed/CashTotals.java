/*
 * Plain holder for one labelled set of loaded, consumed, cumulative and balance totals, each null
 * until set.
 */
package unnamed;

public final class CashTotals {

    public String label = null;
    public Double loadedTotal = null;
    public Double consumedTotal = null;
    public Double cumulativeTotal = null;
    public Double balanceTotal = null;

}
