package unnamed;

/**
 * One hotel service row
 * 
 */
public final class ServiceRow {

    public String label;

    public int productId;

    public int amount;
}
