package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer product id that returns the id of the product's stock.
 */
final class RestTableByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return Integer.valueOf(StockLogic.getInstance().getStockIdByProduct((Integer)key));
	}
}
