package unnamed;

/**
 * A section (sectie) of the product tree, parent of the categories.
 */
public final class ProductSection {
	public int id;
	public String name;
}
