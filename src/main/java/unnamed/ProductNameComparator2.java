/*
 * Orders Product objects by name, ignoring case; non-Product arguments throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.nomenclatura.Product;

public final class ProductNameComparator2 implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		Product p1 = (Product) o1;
		Product p2 = (Product) o2;
		return p1.getName().compareToIgnoreCase(p2.getName());
	}
}
