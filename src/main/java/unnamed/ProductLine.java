package unnamed;

/**
 * A product booked with a reservation (rezervari_mese row): the product, its number of persons
 * and the product's name for display.
 */
public final class ProductLine {
    public int productId;
    public int amount;
    public String label;
}
