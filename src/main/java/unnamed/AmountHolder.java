package unnamed;

/**
 * A running amount, summed in place while order lines or payments are gathered.
 */
public final class AmountHolder {
    public double amount;
}
