/*
 * Holds an id, label and count with optional Double minimum and maximum prices.
 */
package unnamed;

public final class SizedItem {
    public int id;
    public String label;
    public int count;
    public Double maxPrice;
    public Double minPrice;

    public final int getId(){
        return id;
    }

}
