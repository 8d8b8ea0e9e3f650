package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * salesync: the closed orders of the remote Derby database (a Derby network server on 127.0.0.1)
 * are brought into the local store by SaleSyncThread, as the module starts it, and deleted remotely.
 */
class SaleSyncTest {

	private static String one(Connection c, String query) throws Exception {
		try (Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	void aClosedRemoteOrderIsImportedAndRemovedRemotely() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		String u = "ssy" + System.nanoTime();
		int productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, status, cod) values (" + sub + ", '" + u + "', 1, 7)");
			// the orders come in on the first table (SaleSyncThread imports them on table 1)
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			String table = " (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)";
			if (TestDatabase.insert(c, "insert into tables" + table) != 1 && one(c, "select id from tables where id = 1") == null) {
				TestDatabase.insert(c, "insert into tables (id, " + table.substring(2).replace("values (", "values (1, "));
			}
			TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('" + u + "', 1, '" + u + "')");
		}

		File home = Files.createTempDirectory("derby").toFile();
		System.setProperty("derby.system.home", home.getPath());
		System.setProperty("derby.stream.error.file", new File(home, "derby.log").getPath());
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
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
		Timestamp closed = new Timestamp(System.currentTimeMillis() - 3600_000L + (System.nanoTime() % 1000));
		String remoteUrl = "jdbc:derby://127.0.0.1:" + port + "/db";
		try (Connection r = DriverManager.getConnection(remoteUrl + ";create=true", "user1", "x"); Statement s = r.createStatement()) {
			s.execute("create table tip_plata (id int, map_ecr varchar(40))");
			s.execute("create table products (id int generated always as identity, cod int, label varchar(100))");
			s.execute("create table orders (id int generated always as identity, status int, closedate timestamp, protocol varchar(10), fiscal varchar(10), id_promotie int)");
			s.execute("create table sales (id int generated always as identity, id_order int, id_product int, quantity_float double, id_platou int)");
			s.execute("create table rest_incasari (id int generated always as identity, id_order int, id_tip_plata int, suma double)");
			// the other program's own rows: its product (by our product's number), a closed order with a line and its payment
			s.execute("insert into tip_plata values (5, '" + u + "')");
			s.execute("insert into products (cod, label) values (" + productId + ", '" + u + "')");
			PreparedStatement o = r.prepareStatement("insert into orders (status, closedate, protocol, fiscal, id_promotie) values (4, ?, 'false', 'false', -1)");
			o.setTimestamp(1, closed);
			o.execute();
			s.execute("insert into sales (id_order, id_product, quantity_float, id_platou) values (1, 1, 3, 0)");
			s.execute("insert into rest_incasari (id_order, id_tip_plata, suma) values (1, 5, 19.5)");
		}

		new SaleSyncThread("127.0.0.1", port);

		String imported = null;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			String query = "select o.status || ' ' || s.quantity_float || ' ' || (select sum(suma) from rest_incasari i where i.id_order = o.id) from orders o join sales s on s.id_order = o.id"
					+ " where s.id_product = " + productId;
			for (int i = 0; i < 100 && (imported = one(c, query)) == null; i++) {
				Thread.sleep(200);
			}
			assertEquals("4 3 19.5", imported, "the order is closed locally with its line and payment");
		}
		try (Connection r = DriverManager.getConnection(remoteUrl, "user1", "x")) {
			String left = null;
			for (int i = 0; i < 50 && !"0".equals(left = one(r, "select count(*) from orders")); i++) {
				Thread.sleep(200);
			}
			assertEquals("0", left, "the imported order is deleted remotely");
			assertEquals("0", one(r, "select count(*) from sales"));
		}
		server.shutdown();
		// the thread's own log, written in the working folder
		new File("salesync.log").delete();
	}
}
