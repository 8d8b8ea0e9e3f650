package unnamed;

/**
 * A section (sectie) of products: a top level row of the categories table, under which the
 * subcategories are kept; the kitchen orders (marcaj) are printed per section.
 */
public class Section extends CategoryItem {

	public Section(int id, String name, int code, String analitic, String analiticTva) {
		super(id, name, code, analitic, analiticTva);
	}
}
