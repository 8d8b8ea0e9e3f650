package unnamed;

/**
 * The dimensions of a tire (ha_anvelope): width in amount, height in tax, rim diameter in total,
 * and the DOT code in label.
 */
public final class Amounts {
    public double amount;
    public double tax;
    public double total;
    public String label;

    public Amounts() {
    }
}
