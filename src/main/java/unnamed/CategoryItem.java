package unnamed;

import java.awt.Color;

/**
 * A category (or section) of products as stored in the categories table: label, code and the
 * accounting (analitic) accounts for sales and VAT; the status is kept in position.
 */
public class CategoryItem extends ItemKey implements Identifiable2, SelectableItem {

	public int code;
	public String analitic;
	public String analiticTva;
	public String description;

	public CategoryItem(int id, String name, int code, String analitic, String analiticTva) {
		this.id = Integer.valueOf(id);
		this.name = name;
		this.code = code;
		this.analitic = analitic;
		this.analiticTva = analiticTva;
	}

	@Override
	public String getUniqueKey() {
		return this.getClass().getCanonicalName() + "_" + id;
	}

	/** A section has no colour of its own: its button keeps the default colours. */
	@Override
	public Color getColor() {
		return null;
	}

	@Override
	public String toString() {
		return name;
	}

	/** Two items of one section are the same key, so the print server makes one ticket a section. */
	@Override
	public boolean equals(Object o) {
		return o instanceof CategoryItem && java.util.Objects.equals(id, ((CategoryItem) o).id);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hashCode(id);
	}
}
