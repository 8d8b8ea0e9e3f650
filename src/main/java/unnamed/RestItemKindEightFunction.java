package unnamed;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Loader keyed by an Integer issued invoice id that returns the id of its document (document type
 * 8), or -1 when it has none.
 */
final class RestItemKindEightFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return RestLogic.getInstance().getClDaoImpl().documentStatuses(8, (Integer)key).get(key).get(SortKey.id);
	}
}
