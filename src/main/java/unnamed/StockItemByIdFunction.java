package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer stock id that returns the stock.
 */
final class StockItemByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return StockLogic.getInstance().getStock((Integer)key);
	}
}
