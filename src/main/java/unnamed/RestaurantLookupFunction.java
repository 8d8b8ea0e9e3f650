/*
 * Returns RestLogic's item count for an Integer key.
 */
package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

final class RestaurantLookupFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return RestLogic.getInstance().getItemCount((Integer)key);
	}
}
