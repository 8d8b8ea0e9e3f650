/*
 * Cache loader for UNITS_BY_NAME that returns UnitsService.findByName for a String key. On
 * SQLException it logs the error and returns null.
 */
package unnamed;

import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

final class UnitByNameLoader implements ObjectLoader 
{
	@Override
	public final Object load(Object o)
	{
		try {
			return UnitsService.getInstance().findByName((String)o);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
	}
}
