package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Vector;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;

/**
 * salesync, as the module starts it, against a Derby network server on 127.0.0.1: ProductSyncThread
 * writes a new product to the remote catalog, and SaleSyncThread brings the remote closed orders
 * sold with it into the local store (deleting them remotely unless "fiscal" keeps them there).
 */
class SaleSyncTest {

	private static String one(Connection c, String query) throws Exception {
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	void theProductGoesOutAndItsRemoteOrdersComeInOnce() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		String u = "ssy" + System.nanoTime();
		int sub = localSetUp(u);
		int port = TestDatabase.freePort();
		NetworkServerControl server = startRemote(port);
		Timestamp closed = new Timestamp(System.currentTimeMillis() - 3600_000L + (System.nanoTime() % 1000));
		String remoteUrl = "jdbc:derby://127.0.0.1:" + port + "/db";
		try (Connection r = DriverManager.getConnection(remoteUrl + ";create=true", "user1", "x"); Statement s = r.createStatement()) {
			s.execute("create table tip_plata (id int, map_ecr varchar(40))");
			s.execute("create table subcategories (id int, cod int)");
			s.execute("create table products (id int generated always as identity, cod int, label varchar(100), short_label varchar(100), sectie_label varchar(100),"
					+ " liber1 varchar(100), liber2 varchar(100), id_subcategory int, status int, uz_intern int)");
			s.execute("create table produse_reteta (id int generated always as identity, id_product int, label varchar(100), sell_price double, status int)");
			s.execute("create table orders (id int generated always as identity, status int, closedate timestamp, protocol varchar(10), fiscal varchar(10), id_promotie int)");
			s.execute("create table sales (id int generated always as identity, id_order int, id_product int, quantity_float double, id_platou int)");
			s.execute("create table rest_incasari (id int generated always as identity, id_order int, id_tip_plata int, suma double)");
			s.execute("insert into tip_plata values (5, '" + u + "')");
		}

		// a product added in the stock screen, with its own code, goes out to the remote catalog
		new ProductSyncThread("127.0.0.1", port);
		int code = 900000000 + (int) Math.floorMod(System.nanoTime(), 90000000L);
		int stockId = StockLogic.getInstance().insertStock(u, UnitsService.getInstance().addUnit(u), sub, code, 0, 0, 6.5, false, null, true, -1, new Vector(),
				new Timestamp(System.currentTimeMillis()), StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector());
		int productId = StockLogic.getInstance().getProduct(stockId).getId();
		String remoteProduct = null;
		try (Connection r = DriverManager.getConnection(remoteUrl, "user1", "x")) {
			for (int i = 0; i < 100 && (remoteProduct = one(r, "select id from products where label = '" + u + "'")) == null; i++) {
				Thread.sleep(200);
			}
			assertEquals(String.valueOf(code), one(r, "select cod from products where id = " + remoteProduct), "the remote catalog has the product under its code");
			// the other program sells it: a closed order it keeps ("fiscal" true) with a line and its payment
			remoteOrder(r, closed, "true", remoteProduct, 3, 19.5);
		}

		new SaleSyncThread("127.0.0.1", port);

		String sold = "select string_agg(o.status || ' ' || s.quantity_float || ' ' || (select sum(suma) from rest_incasari i where i.id_order = o.id), ', ' order by s.quantity_float)"
				+ " from orders o join sales s on s.id_order = o.id where s.id_product = " + productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", ""); Connection r = DriverManager.getConnection(remoteUrl, "user1", "x")) {
			String imported = null;
			for (int i = 0; i < 100 && (imported = one(c, sold)) == null; i++) {
				Thread.sleep(200);
			}
			assertEquals("4 3 19.5", imported, "the order is closed locally with its line and payment");
			assertEquals("1", one(r, "select count(*) from orders"), "an order with fiscal true stays remotely");

			// the program started again: a second pass knows the kept order and brings in only a new one, deleting it remotely
			remoteOrder(r, new Timestamp(closed.getTime() + 60_000L), "false", remoteProduct, 5, 32.5);
			new SaleSyncThread("127.0.0.1", port);
			String left = null;
			for (int i = 0; i < 100 && !"1".equals(left = one(r, "select count(*) from orders")); i++) {
				Thread.sleep(200);
			}
			assertEquals("1", left, "the imported order is deleted remotely");
			assertEquals("1", one(r, "select count(*) from sales"));
			assertEquals("4 3 19.5, 4 5 32.5", one(c, sold), "the kept order is imported once");
		}
		server.shutdown();
		// the thread's own log, written in the working folder
		new File("salesync.log").delete();
	}

	@Test
	void anOrderPaidWithATypeUnknownHereLeavesTheNextOrderComingIn() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		String u = "ssn" + System.nanoTime();
		int sub = localSetUp(u);
		int code = 900000000 + (int) Math.floorMod(System.nanoTime(), 90000000L);
		int stockId = StockLogic.getInstance().insertStock(u, UnitsService.getInstance().addUnit(u), sub, code, 0, 0, 6.5, false, null, true, -1, new Vector(),
				new Timestamp(System.currentTimeMillis()), StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector());
		int productId = StockLogic.getInstance().getProduct(stockId).getId();

		int port = TestDatabase.freePort();
		NetworkServerControl server = startRemote(port);
		String remoteUrl = "jdbc:derby://127.0.0.1:" + port + "/db";
		Timestamp closed = new Timestamp(System.currentTimeMillis() - 7200_000L + (System.nanoTime() % 1000));
		try (Connection r = DriverManager.getConnection(remoteUrl + ";create=true", "user1", "x"); Statement s = r.createStatement()) {
			dropTables(s);
			s.execute("create table tip_plata (id int, map_ecr varchar(40))");
			s.execute("create table products (id int generated always as identity, cod int, label varchar(100))");
			s.execute("create table orders (id int generated always as identity, status int, closedate timestamp, protocol varchar(10), fiscal varchar(10), id_promotie int)");
			s.execute("create table sales (id int generated always as identity, id_order int, id_product int, quantity_float double, id_platou int)");
			s.execute("create table rest_incasari (id int generated always as identity, id_order int, id_tip_plata int, suma double)");
			s.execute("insert into tip_plata values (5, '" + u + "')");
			s.execute("insert into tip_plata values (6, 'none" + u + "')");
			s.execute("insert into products (cod, label) values (" + code + ", '" + u + "')");
			String remoteProduct = one(r, "select id from products where cod = " + code);
			// the first closed order was paid with a type that has no local mapping, the next one with a known type
			remoteOrder(r, closed, "false", remoteProduct, 2, 13);
			s.execute("update rest_incasari set id_tip_plata = 6");
			remoteOrder(r, new Timestamp(closed.getTime() + 60_000L), "false", remoteProduct, 4, 26);
		}

		new SaleSyncThread("127.0.0.1", port);

		String sold = "select string_agg(o.status || ' ' || s.quantity_float, ', ') from orders o join sales s on s.id_order = o.id where s.id_product = " + productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", ""); Connection r = DriverManager.getConnection(remoteUrl, "user1", "x")) {
			String imported = null;
			for (int i = 0; i < 100 && (imported = one(c, sold)) == null; i++) {
				Thread.sleep(200);
			}
			assertEquals("4 4", imported, "the order paid with a known type is imported, the other waits");
			String left = null;
			for (int i = 0; i < 100 && !"1".equals(left = one(r, "select count(*) from orders")); i++) {
				Thread.sleep(200);
			}
			assertEquals("1", left, "only the imported order is deleted remotely");
		} finally {
			// the Derby engine outlives its server in this JVM: the other case creates these tables again
			try (Connection r = DriverManager.getConnection(remoteUrl, "user1", "x"); Statement s = r.createStatement()) {
				dropTables(s);
			}
			server.shutdown();
			new File("salesync.log").delete();
		}
	}

	/** A subcategory, a location with its table (the orders come in on table 1, where SaleSyncThread imports them) and a payment type mapped as u; gives the subcategory. */
	private static int localSetUp(String u) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			String table = " (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)";
			if (TestDatabase.insert(c, "insert into tables" + table) != 1 && one(c, "select id from tables where id = 1") == null) {
				TestDatabase.insert(c, "insert into tables (id, " + table.substring(2).replace("values (", "values (1, "));
			}
			TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('" + u + "', 1, '" + u + "')");
			return sub;
		}
	}

	/** The remote store: a Derby network server on 127.0.0.1:port, answering once started. */
	private static NetworkServerControl startRemote(int port) throws Exception {
		File home = Files.createTempDirectory("derby").toFile();
		System.setProperty("derby.system.home", home.getPath());
		System.setProperty("derby.stream.error.file", new File(home, "derby.log").getPath());
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), port);
		server.start(new PrintWriter(System.out));
		for (int i = 0; i < 50; i++) {
			try {
				server.ping();
				break;
			} catch (Exception e) {
				Thread.sleep(200);
			}
		}
		return server;
	}

	private static void dropTables(Statement s) {
		for (String t : new String[] { "tip_plata", "subcategories", "products", "produse_reteta", "orders", "sales", "rest_incasari" }) {
			try {
				s.execute("drop table " + t);
			} catch (Exception e) {
				// not there
			}
		}
	}

	private static void remoteOrder(Connection r, Timestamp closed, String fiscal, String product, double quantity, double paid) throws Exception {
		PreparedStatement o = r.prepareStatement("insert into orders (status, closedate, protocol, fiscal, id_promotie) values (4, ?, 'false', ?, -1)");
		o.setTimestamp(1, closed);
		o.setString(2, fiscal);
		o.execute();
		String order = one(r, "select max(id) from orders");
		r.createStatement().execute("insert into sales (id_order, id_product, quantity_float, id_platou) values (" + order + ", " + product + ", " + quantity + ", 0)");
		r.createStatement().execute("insert into rest_incasari (id_order, id_tip_plata, suma) values (" + order + ", 5, " + paid + ")");
	}
}
