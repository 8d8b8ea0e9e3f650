/*
 * Holds one Tabel 1 line: an id and name, its StockLine quantities, and the costs, prices and
 * margins that recalculate derives from them.
 */
package unnamed;

import java.util.Vector;

/**Substructura pentru model - o linie */
public final class ProductRow {
    public int id;//id_rt
    public String name;//nume rt

    /**Cantitatile*/
    public Vector items; // of StockLine
    public double totalQuantity;
    public double roundedQuantity;

    /**Costuri*/
    public double unitCost;
    public double totalCost;
    public double unitPrice;
    public double totalPrice;//suma pe linie a pret*cant servita
    public double roundedCost;
    public double roundedPrice;
    public double margin;
    public double roundedMargin;// roundedPrice - roundedCost

    /**
     * Recalculeaza valorile.
     */
    public final void recalculate() {
        // items must be non-null and hold only StockLine objects. The exact totals use the raw sum
        // and the rounded totals use the sum rounded to three decimals. Example: quantities 1.2344
        // and 2 with unitCost 10 and unitPrice 15 give totalQuantity 3.2344, roundedQuantity
        // 3.234, roundedCost 32.34, roundedPrice 48.51 and roundedMargin 16.17.
        double sum = 0;
        for (int i = 0; i < items.size(); i++) {
            StockLine line = (StockLine) items.elementAt(i);
            sum += line.quantity;
        }
        totalQuantity = sum;
        roundedQuantity = MathUtils.round(totalQuantity, 3);
        totalCost = totalQuantity * unitCost;
        totalPrice = totalQuantity * unitPrice;
        margin = totalPrice - totalCost;

        roundedCost = roundedQuantity * unitCost;
        roundedPrice = roundedQuantity * unitPrice;
        roundedMargin = roundedPrice - roundedCost;
    }

}
