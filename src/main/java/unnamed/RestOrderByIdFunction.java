package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Loader keyed by an Integer table id that returns the table (a PriceInfo).
 */
final class RestOrderByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return RestLogic.getInstance().getTable6((Integer)key);
	}
}
