/*
 * Plain product record with code, category, barcode, stock level, position and active flag.
 */
package unnamed;

public final class ProductRecord2 {
    public String name;
    public String code;
    public String category;
    public String description;
    public String barcode;
    public boolean active;
    public int stockLevel;
    public int position;
}
