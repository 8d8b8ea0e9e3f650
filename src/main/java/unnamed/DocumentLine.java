/*
 * Line of a document; formatDate renders the date with Formatters.DATE_FORMAT, or "-" when the
 * date is null.
 */
package unnamed;

public final class DocumentLine {
	public String name;
	public String description;
	public String code;
	public java.util.Date date;
	public int quantity;
	public double price;
	public double total;
	
	public final java.lang.String formatDate() {
		return this.date != null ? ro.prinezo.utils.noarch.Formatters.DATE_FORMAT.format(this.date) : "-";
	}
	
}
