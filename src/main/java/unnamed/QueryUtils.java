package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs a ready-made query (a report template's SQL) on a pooled connection.
 */
public final class QueryUtils {

	private QueryUtils() {
	}

	/**
	 * The statement closes itself when the returned result set is closed.
	 */
	public static ResultSet executeQuery(String sql, PooledConnection connection) throws SQLException {
		Statement statement = connection.connection.createStatement();
		statement.closeOnCompletion();
		return statement.executeQuery(sql);
	}
}
