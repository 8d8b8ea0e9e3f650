/*
 * Plain mutable stock item with public fields; toString returns the name, so lists show it, and
 * getId returns id.
 */
package unnamed;

public class StockItem2 implements Cloneable {
    public double unitCost;
    public double unitPrice;
    public int quantity;
    public int id;
    public String name;
    public String barcode;
    public String supplier;


    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

}
