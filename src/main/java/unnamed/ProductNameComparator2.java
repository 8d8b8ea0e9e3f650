package unnamed;

import java.util.Comparator;

import ro.ixsanix.nomenclatura.Product;

/**
 * Orders products by name, ignoring case.
 */
public final class ProductNameComparator2 implements Comparator
{
	public final int compare(Object object, Object object1)
	{
		Product p1 = (Product) object;
		Product p2 = (Product) object1;
		return p1.getName().compareToIgnoreCase(p2.getName());
	}
}
