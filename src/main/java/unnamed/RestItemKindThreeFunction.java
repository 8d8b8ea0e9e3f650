package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Loader keyed by an Integer order id that returns the id of its sale document (document type 3),
 * or -1 when it has none.
 */
final class RestItemKindThreeFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return RestLogic.getInstance().getClDaoImpl().documentStatuses(3, (Integer)key).get(key).get(SortKey.id);
	}
}
