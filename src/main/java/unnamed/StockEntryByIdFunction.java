package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer stock id that returns the product sold from that stock.
 */
final class StockEntryByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		try {
			return StockLogic.getInstance().getProductForStock((Integer)key);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
