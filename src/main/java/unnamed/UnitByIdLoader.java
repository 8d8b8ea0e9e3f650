/*
 * Cache loader for UNITS that returns UnitsService.getCached for an Integer id. On SQLException it
 * logs the error and returns null.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class UnitByIdLoader implements ObjectLoader
{
	@Override
	public final Object load(Object o) 
	{
		try {
			return UnitsService.getInstance().getCached((Integer)o);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
