package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer that returns that id's quantity from StockLogic.
 */
final class StockQuantityFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		 return StockLogic.getInstance().getQuantity((Integer)key);
	}
}
