/*
 * Plain product row ordered by name ignoring case, so "Soup" and "soup" compare equal; comparing
 * with any other type returns -1.
 */
package unnamed;

public final class ProductRecord implements Comparable {
	public String name;
	public String code;
	public double sellPrice;
	public double costPrice;
	public double quantity;
	
	@Override
	public final int compareTo(final Object o) {
		if (!(o instanceof ProductRecord))
			return -1;
		ProductRecord pr = (ProductRecord)o;
		return (name.compareToIgnoreCase(pr.name));
	}
}
