package unnamed;

import java.util.Comparator;

/**
 * Orders entries by margin.
 */
public final class StockComparator implements Comparator
{

	/** (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object arg0, Object arg1)
	{
		PriceEntry c1 = (PriceEntry) arg0;
		PriceEntry c2 = (PriceEntry) arg1;

		return Double.compare(c1.margin, c2.margin);
	}

}
