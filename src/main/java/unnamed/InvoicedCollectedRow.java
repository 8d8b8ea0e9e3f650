/*
 * Holds one invoiced-versus-collected line. The constructor computes, once, the part as a
 * percentage of the total.
 */
package unnamed;

public final class InvoicedCollectedRow {

    public double total;
    public double part;
    String label;
    double percent;

    public InvoicedCollectedRow(double total, double part, String label) {
        this.total = total;
        this.part = part;
        this.label = label;
        // A total of 200 and a part of 50 give 25. A zero total gives Infinity, or NaN when the
        // part is also zero.
        this.percent = (part * 100.0D) / total;
    }
}
