package unnamed;

import java.sql.Array;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Prepares statements on one pooled connection for a statement builder whose build step declares no
 * SQLException: a failure to prepare comes back unchecked.
 */
public final class StatementFactory {

	private final PooledConnection connection;

	public StatementFactory(PooledConnection connection) {
		this.connection = connection;
	}

	public final PreparedStatement prepare(String query) {
		return connection.prepareStatement(query);
	}

	public final Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return connection.createArrayOf(typeName, elements);
	}
}
