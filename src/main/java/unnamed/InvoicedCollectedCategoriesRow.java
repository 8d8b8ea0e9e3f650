/*
 * Holds one categories-report line: a label, a cost, a tax and a vector of per-category amounts
 * read by position.
 */
package unnamed;

import java.util.Vector;

public class InvoicedCollectedCategoriesRow {

    private Vector<Double> values;
    String label;
    double cost;
    double tax;

    public InvoicedCollectedCategoriesRow(String label, double cost, double tax, Vector values) {
        this.label = label;
        this.cost = cost;
        this.tax = tax;
        this.values = values;
    }

    /**
     * An index outside the vector throws, and a null element throws NullPointerException on
     * unboxing.
     */
    public final double getValue(int index) {
        return this.values.elementAt(index).doubleValue();
    }
}
