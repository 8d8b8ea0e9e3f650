/*
 * Returns StockLogic's findByName result for a String key.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

final class StockByNameFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return StockLogic.getInstance().findByName((String)key);
	}
}
