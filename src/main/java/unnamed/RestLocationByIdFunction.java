package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Loader keyed by an Integer location id that returns the location.
 */
final class RestLocationByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return RestLogic.getInstance().getLocationById((Integer)key);
	}
}
