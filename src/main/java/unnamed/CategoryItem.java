package unnamed;

import java.sql.Timestamp;

/**
 * A category (or section) of products as stored in the categories table: id, label, code and the
 * accounting (analitic) accounts for sales and VAT.
 */
public class CategoryItem {

	public int id;
	public String name;
	public int code;
	public String analitic;
	public String analiticTva;
	public Timestamp createdDate;
	/** The category status (the status column). */
	public int position;

	public CategoryItem(int id, String name, int code, String analitic, String analiticTva) {
		this.id = id;
		this.name = name;
		this.code = code;
		this.analitic = analitic;
		this.analiticTva = analiticTva;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
