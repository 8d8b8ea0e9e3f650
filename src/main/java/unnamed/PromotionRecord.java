/*
 * Holds an amount, a label, a count and a kind, each set by the constructor and left public to
 * change.
 */
package unnamed;

public final class PromotionRecord {
    public double amount;
    public String label;
    public int count;
    public int kind;

    public PromotionRecord(double amount, String label, int count, int kind) {
        this.amount = amount;
        this.label = label;
        this.count = count;
        this.kind = kind;
    }
}
