/*
 * Returns StockLogic's balance for an Integer key.
 */
package unnamed;

import ro.ixsanix.stocks.StockLogic;

final class StockBalanceFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		 return StockLogic.getInstance().getBalance((Integer)key);
	}
}
