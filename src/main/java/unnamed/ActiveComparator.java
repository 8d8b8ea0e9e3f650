/*
 * Orders PriceEntry objects so that entries with selected set to true come before unselected ones;
 * two entries with the same flag compare as equal.
 */
package unnamed;

import java.util.Comparator;

public final class ActiveComparator implements Comparator
{
	@Override
	public final int compare(Object o1, Object o2)
	{
		PriceEntry c1 = (PriceEntry) o1;
		PriceEntry c2 = (PriceEntry) o2;

		boolean active1 = c1.selected;
		boolean active2 = c2.selected;



		if (active1 && !active2) return -1;
		else if (!active1 && active2) return 1;



		return 0;
	}
}
