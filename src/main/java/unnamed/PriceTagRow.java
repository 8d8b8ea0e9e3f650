package unnamed;

/**
 * Price tag write row
 * 
 */
public final class PriceTagRow {
    public String code;
    public String name;
    /**
     * Written as the item code when useName is false; otherwise code is used.
     */
    public int plu;
    public int department;
    public double price;
}
