package unnamed;

import java.io.File;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

/**
 * Brings a test up the way AppBootstrap brings the program up before its licence check: log file,
 * connection to the restaurant database that .ci/run creates from the schema, connection pool,
 * settings. The working folder is target/test-run, which holds conf/ as a launch folder does.
 */
public final class TestDatabase {
	/** The database the tests use: restaurant, or the one named by the system property test.db. */
	public static final String NAME = System.getProperty("test.db", "restaurant");
	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/" + NAME;
	private static boolean started;

	private TestDatabase() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		File runDir = new File("target/test-run");
		new File(runDir, "conf").mkdirs();
		System.setProperty("user.dir", runDir.getAbsolutePath());
		Logger.getInstance(Logger.ERROR, new File(runDir, "test.log").getAbsolutePath());
		DatabaseConnector.connect(5432, "127.0.0.1", NAME, true);
		ConnectionPool.getInstance();
		AppSettings3.getOrCreate(ConfigManager.getInstance());
		started = true;
	}

	/**
	 * Runs an insert ending in "returning id" on the pool's connection, with one text parameter (none
	 * when the value is null), commits it and returns the new id.
	 */
	public static int insertId(String sql, String value) throws SQLException {
		ConnectionPool pool = ConnectionPool.peekInstance();
		PreparedStatement ps = pool.getConnection().connection.prepareStatement(sql);
		try {
			if (value != null) {
				ps.setString(1, value);
			}
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			ps.close();
			pool.commitConnection();
			pool.releaseConnection();
		}
	}

	/** The first column of the query's first row as text (null when there is none), on a connection of its own. */
	public static String one(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL, "postgres", ""); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** A port of 127.0.0.1 that nothing listens on now. */
	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Runs an insert on a plain JDBC connection and returns the new id. */
	public static int insert(Connection c, String sql) throws Exception {
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql + " returning id")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	/** The waiter's order opened on the table with one line of the product sent, as the order screen's Marcaj sends it. */
	public static Order sendLine(int tableId, int waiterId, int productId, double quantity, double price) throws Exception {
		RestLogic logic = RestLogic.getInstance();
		PriceInfo table = logic.findTable(tableId);
		Order order = logic.openOrder(table, waiterId);
		Product product = logic.productCatalog.getCachedProduct(productId);
		Vector<OrderLine> lines = new Vector<>();
		lines.add(logic.createSale(product, quantity, "", -1, -1, -1, -1, System.currentTimeMillis(), price, 0));
		logic.printOrder(lines, order, table, logic.productCatalog.findParentCategorySafe(product.getIdCategorie()), false, null, (CutterSupport) room -> true);
		return order;
	}
}
