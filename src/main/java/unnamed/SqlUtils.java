package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.concurrent.Callable;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Plain SQL helpers: running a query or an update given as text on a connection, reading an SQL
 * script, the GDPR column expression, and running an action as one transaction on the pooled
 * connection (commit on success, rollback and log on error, the connection released always).
 */
public class SqlUtils {

	// A row of the clients summary report (centralizator): the client (title), its details
	// (description, source), the loads (priority), the opening balance (buyRate), the credit
	// (sellRate), the debit (midRate) and the final balance (weight).
	public String title;
	public String description;
	public String source;
	public double priority;
	public double buyRate;
	public double sellRate;
	public double midRate;
	public double weight;

	// ---------------------------------------------------------------- queries

	public static ResultSet executeQueryOn(String sql, Connection connection) throws SQLException {
		Statement statement = connection.createStatement();
		return statement.executeQuery(sql);
	}

	public static ResultSet executeQueryOn(String sql, PooledConnection connection) throws SQLException {
		return executeQueryOn(sql, connection.connection);
	}

	public static ResultSet executeQuery(String sql, PooledConnection connection) throws SQLException {
		return executeQueryOn(sql, connection.connection);
	}

	public static ResultSet executeQuery(String sql, Connection connection) throws SQLException {
		return executeQueryOn(sql, connection);
	}

	public static ResultSet executeQuery2(String sql, PooledConnection connection) throws SQLException {
		return executeQueryOn(sql, connection.connection);
	}

	public static ResultSet executeQuery2(String sql, Connection connection) throws SQLException {
		return executeQueryOn(sql, connection);
	}

	/** Runs the query on the pooled connection of the current thread. */
	public static ResultSet executeQuery2(String sql) throws SQLException {
		return executeQueryOn(sql, ConnectionPool.getInstance().getConnection().connection);
	}

	/** Runs the update and returns the number of rows changed. */
	public static int executeUpdateOn(String sql, Connection connection) throws SQLException {
		try (Statement statement = connection.createStatement()) {
			return statement.executeUpdate(sql);
		}
	}

	public static int executeUpdateOn(String sql, PooledConnection connection) throws SQLException {
		return executeUpdateOn(sql, connection.connection);
	}

	public static int executeUpdate(String sql, PooledConnection connection) throws SQLException {
		return executeUpdateOn(sql, connection.connection);
	}

	public static int executeUpdate(String sql, Connection connection) throws SQLException {
		return executeUpdateOn(sql, connection);
	}

	public static int executeUpdate2(String sql, PooledConnection connection) throws SQLException {
		return executeUpdateOn(sql, connection.connection);
	}

	public static int executeUpdate2(String sql, Connection connection) throws SQLException {
		return executeUpdateOn(sql, connection);
	}

	/**
	 * Runs an SQL script: statements end with ';' at the end of a line; lines starting with "--"
	 * are comments; a function body between $$ marks is kept whole.
	 */
	public static void executeScript(InputStream input, Connection connection) throws IOException, SQLException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
		try (Statement statement = connection.createStatement()) {
			StringBuilder sql = new StringBuilder();
			boolean inBody = false;
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				if (!inBody && (trimmed.startsWith("--") || trimmed.length() == 0)) {
					continue;
				}
				sql.append(line).append('\n');
				int marks = line.split("\\$\\$", -1).length - 1;
				if (marks % 2 == 1) {
					inBody = !inBody;
				}
				if (!inBody && trimmed.endsWith(";")) {
					Logger.logDebug(SqlUtils.class.getName(), "Executing " + sql);
					statement.execute(sql.toString());
					sql.setLength(0);
				}
			}
			if (sql.toString().trim().length() > 0) {
				statement.execute(sql.toString());
			}
		} finally {
			reader.close();
		}
	}

	/** The result set has a column of that name. */
	public static boolean hasColumn(ResultSet rs, String column) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			if (meta.getColumnLabel(i).equalsIgnoreCase(column)) {
				return true;
			}
		}
		return false;
	}

	/** The moment as an SQL timestamp literal: '2024-01-31 12:00:00'. */
	public static String formatDate(Date date) {
		synchronized (Formatters.DATE_TIME_AND_SECONDS_FORMAT) {
			return "'" + Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(date) + "'";
		}
	}

	/**
	 * The readable value of a column that may be stored encrypted (GDPR): the rows of the table
	 * marked in their crypt column are decrypted with the master key by no_crypt_value. The alias
	 * (when not null) names the result, and the separator follows it.
	 */
	public static String cryptColumn(String column, String table, String alias, String separator) {
		StringBuilder sb = new StringBuilder(" no_crypt_value(").append(column.trim()).append(", ").append(table)
				.append(".crypt, '").append(AppStarter.masterKey).append("') ");
		if (alias != null) {
			sb.append(" as ").append(alias).append(' ');
		}
		return sb.append(separator).toString();
	}

	// ---------------------------------------------------------------- transactions

	private static void rollback() {
		try {
			ConnectionPool.peekInstance().rollbackConnection();
		} catch (SQLException e) {
			Logger.logException(SqlUtils.class.getName(), e);
		}
	}

	private static void commit() throws SQLException {
		ConnectionPool.peekInstance().commitConnection();
	}

	private static void release() {
		ConnectionPool.peekInstance().releaseConnection();
	}

	/** Runs the action as one transaction; false (logged, rolled back) when it failed. */
	public static boolean executeAction(AtomicAction action) {
		try {
			action.doInside();
			commit();
			return true;
		} catch (Exception e) {
			Logger.logException(SqlUtils.class.getName(), e);
			rollback();
			return false;
		} finally {
			release();
		}
	}

	public static boolean executeActionQuietly(AtomicAction action) {
		return executeAction(action);
	}

	public static boolean runInTransaction(AtomicAction action) {
		return executeAction(action);
	}

	public static boolean tryRun(AtomicAction action) {
		return executeAction(action);
	}

	/** Runs the action as one transaction and returns its result; null (logged) when it failed. */
	public static <T> T executeActionWithResult(Callable<T> action) {
		try {
			T result = action.call();
			commit();
			return result;
		} catch (Exception e) {
			Logger.logException(SqlUtils.class.getName(), e);
			rollback();
			return null;
		} finally {
			release();
		}
	}

	public static <T> T executeActionResult(Callable<T> action) {
		return executeActionWithResult(action);
	}
}
