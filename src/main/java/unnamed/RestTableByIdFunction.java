package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

import ro.ixsanix.stocks.StockLogic;

/**
 * Loader keyed by an Integer product id that returns the id of the product's stock.
 */
final class RestTableByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		try {
			return Integer.valueOf(StockLogic.getInstance().getStockIdByProduct((Integer)key));
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
