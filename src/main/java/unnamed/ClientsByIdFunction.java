package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ro.prinezo.utils.noarch.Logger;

/**
 * Loader keyed by an Integer country id that returns the country code (tari.idtara), or null.
 */
final class ClientsByIdFunction implements ObjectLoader
{
	@Override
	public final Object load(Object key)
	{
		return countryCode(((Integer)key).intValue());
	}

	static String countryCode(int countryId)
	{
		try {
			PooledConnection connection = ConnectionPool.peekInstance().getConnection();
			PreparedStatement statement = connection.prepare("select idtara from tari where id = ?");
			statement.setInt(1, countryId);
			ResultSet rs = statement.executeQuery();
			String code = null;
			if (rs.next()) {
				code = rs.getString(1);
			}
			rs.close();
			statement.close();
			return code;
		} catch (SQLException e) {
			Logger.logException(ClientsByIdFunction.class, e);
			return null;
		}
	}
}
