package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer stock id that returns the product sold from that stock.
 */
final class StockEntryByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return StockLogic.getInstance().getProductForStock((Integer)key);
	}
}
