/*
 * Mutable row of a name, stock, consumption and order figures, and two day counts.
 */
package unnamed;

public final class ComenziEntry {

    public String name;
    public double currentStock;
    public double consumption;
    public double averageConsumption;
    public double orderQuantity;
    public int periodDays;
    public int orderDays;

    public ComenziEntry() {
    }
}
