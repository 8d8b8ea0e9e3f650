package unnamed;

/**
 * A running amount, summed in place while order lines or payments are gathered.
 */
final class AmountHolder {
    double amount;
}
