package unnamed;

/**
 * Represents an amount for a certain label/title.
 *
 */
public final class AmountLabel {
    /**
     * Amount.
     */
    public double amount;

    /**
     * Label or title.
     */
    public String label;
}
