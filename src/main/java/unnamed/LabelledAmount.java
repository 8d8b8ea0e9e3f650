package unnamed;

/**
 * Un mic dto cu o eticheta si o suma.
 */
public final class LabelledAmount {
    public String label;
    public double amount;
}
