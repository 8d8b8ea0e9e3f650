package unnamed;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer that returns the article type (tip_articol) with that id.
 */
final class StockQuantityFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		 return StockLogic.getInstance().findArticleType((Integer)key);
	}
}
