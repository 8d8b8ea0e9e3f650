package unnamed;

import java.util.Comparator;

/**
 * Orders PriceEntry objects by discount. NaN values sort first and infinite values last, and two
 * NaNs or two infinities fall back to a case-insensitive name order. Discounts NaN, 2.5 and
 * Infinity sort as NaN, 2.5, Infinity.
 */
public final class ValueComparator implements Comparator
{

	/** (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public final int compare(Object o1, Object o2)
	{
		PriceEntry c1 = (PriceEntry) o1;
		PriceEntry c2 = (PriceEntry) o2;
		
		double v1=c1.discount;
		double v2=c2.discount;
		if(Double.isNaN(v1)&&Double.isNaN(v2)) return c1.name.compareToIgnoreCase(c2.name);
		if(Double.isNaN(v1)) return -1;
		if(Double.isNaN(v2)) return 1;
		// Positive and negative infinity are treated alike, so both sort after every finite
		// discount.
		if(Double.isInfinite(v1) &&Double.isInfinite(v2)) return c1.name.compareToIgnoreCase(c2.name);
		if(Double.isInfinite(v1)) return 1;
		if(Double.isInfinite(v2)) return -1;
		
		return Double.compare(v1, v2);
	}

}
