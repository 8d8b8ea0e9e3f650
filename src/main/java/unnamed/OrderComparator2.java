/*
 * Orders imports by date added, then by origin name, then by id, so a TreeSet built with it
 * iterates in that order.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.modules.livrariordersimport.Order;

final class OrderComparator2 implements Comparator
{
	@Override
	public final int compare(Object obj1, Object obj2)
	{
		Order o1 = (Order) obj1;
		Order o2 = (Order) obj2;

		int i;
		if ((i = o1.getDateadded().compareTo(o2.getDateadded())) == 0)
		{
			if ((i = o1.getOrigin().compareTo(o2.getOrigin())) == 0)
			{
				return (int) (o1.getId() - o2.getId());
			} else
				return i;
		} else
			return i;
	}
}
