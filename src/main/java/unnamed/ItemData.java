/*
 * Mutable holder of one item's prices, cost, weight, discount, counts and text labels, with every
 * field public.
 */
package unnamed;

public final class ItemData {
    public double price;

    public double cost;

    public double weight;

    public double discount;

    public int count;

    public int rank;

    public int index;

    public String label;

    public String code;

    /**
     * Parameters come in a different order from the fields; index is not set here and stays 0
     * until assigned.
     */
    public ItemData(final double price,
                    final int count,
                    final int rank,
                    final double cost,
                    final double weight,
                    final double discount,
                    final String label,
                    final String code) {

        this.price = price;
        this.count = count;
        this.rank = rank;
        this.cost = cost;
        this.weight = weight;
        this.discount = discount;
        this.label = label;
        this.code = code;
    }
}
