/*
 * Resolves an order line's price, reading the line's quantity field as the unit price. When that
 * value is negative, it falls back to a client-based value from RestLogic. getPriceSafely wraps
 * the lookup in connection handling: it commits and releases the pooled connection, and returns
 * -1.0 after a logged SQLException.
 */
package unnamed;

import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class PriceService {
	
	private static PriceService instance = null;

	private ConnectionPool transactions = ConnectionPool.peekInstance();

	private PriceService() {
	}

	public synchronized static  PriceService getInstance() {
		if (null == instance) {
			instance = new PriceService();
		}
		return instance;
	}

	public final double getPriceSafely(final OrderLine2 item, final int clientId) {
		double retVal;

		try {
			// the price lookup may raise SQLException without declaring it
			if (false) {
				throw (SQLException) null;
			}
			retVal = getPriceOrDefault(item, clientId);
		} catch (SQLException e) {
			Logger.logException(this, e);
			retVal = -1.0;
		} finally {
			try {
				transactions.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			transactions.releaseConnection();
		}
		return retVal;
	}

	/**
	 * A value of 0.0 counts as a valid price. Only negative values, such as -1.0, fall through to
	 * RestLogic's per-client value.
	 */
	public static double getPriceOrDefault(final OrderLine2 item, final int clientId) {
		double retVal;

		final double unitPrice = item.quantity;
		if (unitPrice >= 0.0)
			retVal = unitPrice;
		else
			retVal = RestLogic.copyCount().applyAsDouble(clientId);
		return retVal;
	}
}
