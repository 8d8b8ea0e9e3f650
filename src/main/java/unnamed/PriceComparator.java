package unnamed;

import java.util.Comparator;

/**
 * Orders entries by price.
 */
public final class PriceComparator implements Comparator
{

	/** (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		PriceEntry c1 = (PriceEntry) o1;
		PriceEntry c2 = (PriceEntry) o2;

		return Double.compare(c1.price, c2.price);
	}

}
