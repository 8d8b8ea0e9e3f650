package unnamed;

/**
 * Running totals of one section on a grouped nota: the number of products and their value.
 */
public final class SectionTotals {
    public String section;
    public double products;
    public double total;
}
