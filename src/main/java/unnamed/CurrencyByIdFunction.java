package unnamed;

import ro.ixsanix.utils.valute.ValuteImpl;

/**
 * Loader keyed by an Integer currency id that returns the currency, read on the thread's pooled
 * connection.
 */
final class CurrencyByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		ConnectionPool pool = ConnectionPool.peekInstance();
		PooledConnection connection = pool.getConnection();
		ValuteImpl valute = (ValuteImpl) pool.getStatement(ValuteImpl.class, connection);
		if (valute == null) {
			pool.registerStatements(ValuteImpl.class.getName(), connection);
			valute = (ValuteImpl) pool.getStatement(ValuteImpl.class, connection);
		}
		return valute.findById((Integer)key);
	}
}
