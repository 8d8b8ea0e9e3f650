package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer that returns the warehouse (magazie) with that id.
 */
final class StockByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return StockLogic.getInstance().getWarehouse((Integer)key);
	}
}
