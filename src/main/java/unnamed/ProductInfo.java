package unnamed;

/**
 * A product attribute: its definition (id, export code, label shown as description) and, for a
 * given product, its value (name).
 */
public final class ProductInfo {
    public int id;
    public String code;
    public String description;
    public String name;
}
