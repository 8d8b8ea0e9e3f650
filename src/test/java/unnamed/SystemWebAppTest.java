package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.mortbay.http.SocketListener;
import org.mortbay.jetty.Server;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;

/**
 * The /system web application as AppStarter mounts it on the program's Jetty, asked by another
 * instance's multi-server list: its figures (MultiServerFetcher), closing the open orders, then
 * closing the shift. The transfer module's web pages on such a server.
 */
class SystemWebAppTest {

	@Test
	void anotherInstanceReadsTheFiguresClosesTheOpenOrdersAndTheShift() throws Exception {
		TestDatabase.start();
		// the program makes its temporary folder at start; the fetcher keeps the answer there
		new File(FileUtils.getTempDir()).mkdirs();
		String u = "sys" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiter = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int table;
		int productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "', 'bar', 1)");
			// an order another test left open on no table (which no screen makes) has no location to close with
			c.createStatement().execute("update orders set closedate = now() where closedate is null and id_table not in (select id from tables)");
		}
		// a waiter's open order: 2 x 12.50
		Order order = TestDatabase.sendLine(table, waiter, productId, 2.0, 12.5);

		int port = TestDatabase.freePort();
		Server server = startSystemApp(port);
		try {
			MultiServerBean asked = new MultiServerBean();
			asked.setIp("127.0.0.1");
			asked.setPort(port);
			MultiServerBean before = MultiServerFetcher.getInstance().fetchServerBean(asked);
			assertEquals(query("select count(id) from orders where closedate is null"), before.getNoteDeschise(), 0.001);
			assertEquals(query("select sum(quantity_float * ppu) from sales where id_order in (select id from orders where closedate is null)"), before.getValNoteDeschise(), 0.001);
			assertEquals(query("select count(id) from user_log"), before.getNrLiniiUserLog(), 0.001);
			assertTrue(before.getValNoteDeschise() >= 25.0);

			String base = "http://127.0.0.1:" + port + "/system/";
			assertEquals("Failed", HistoryRow.fetch(base + "multiservercloseopenorders?password=wrong"));
			assertEquals("OK", HistoryRow.fetch(base + "multiservercloseopenorders?password=YOUR_WEBSERVICE_PASSWORD"));
			assertEquals(4.0, query("select status from orders where id = " + order.getId()));
			MultiServerBean closed = MultiServerFetcher.getInstance().fetchServerBean(asked);
			assertEquals(0, closed.getNoteDeschise());
			assertTrue(closed.getValTura() >= before.getValTura() + 25.0 - 0.001, "the order counts in the shift");

			assertEquals("OK", HistoryRow.fetch(base + "shiftclose?password=YOUR_WEBSERVICE_PASSWORD"));
			assertEquals(3.0, query("select status from orders where id = " + order.getId()));
			MultiServerBean after = MultiServerFetcher.getInstance().fetchServerBean(asked);
			assertEquals(0.0, after.getValTura(), 0.001);
			assertTrue(after.getUltimaInchidere().length() > 0, "last close shown");
		} finally {
			server.stop();
		}
	}

	@Test
	void theFreezeRequestTakesTheSitesPasswordSetting() throws Exception {
		TestDatabase.start();
		ConfigManager.getInstance().upsertConfig("freezePassword", "pass-of-the-site");
		int port = TestDatabase.freePort();
		Server server = startSystemApp(port);
		try {
			String base = "http://127.0.0.1:" + port + "/system/freeze?password=";
			assertEquals("", HistoryRow.fetch(base + "CHANGE_ME"), "the built-in password is refused once the site has its own");
			// the freeze call is Derby's, so on PostgreSQL its answer is the failed call's trace
			assertTrue(HistoryRow.fetch(base + "pass-of-the-site").contains("syscs_util"), "the site's password is taken");
		} finally {
			server.stop();
			// the failed call leaves the main connection in an aborted transaction
			DatabaseConnector.getInstance().connection.rollback();
			ConfigManager.getInstance().upsertConfig("freezePassword", "CHANGE_ME");
		}
	}

	@Test
	void theTransferPagesShowNamesWithADollarSign() throws Exception {
		TestDatabase.start();
		String u = "tr" + System.nanoTime();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int from = TestDatabase.insert(c, "insert into magazii (label, status) values ('Bar $1 " + u + "', 1)");
			int to = TestDatabase.insert(c, "insert into magazii (label, status) values ('Depozit " + u + "', 1)");
			int stock = TestDatabase.insert(c, "insert into stocks (label, status, sell_price) values ('Cafea $5 " + u + "', 1, 80)");
			int transfer = TestDatabase.insert(c, "insert into stock_transfer (id_sursa, id_dest, time_transfer) values (" + from + ", " + to + ", now())");
			TestDatabase.insert(c, "insert into transfer_items (id_stock, id_transfer, quantity) values (" + stock + ", " + transfer + ", 3)");
		}
		int port = TestDatabase.freePort();
		Server server = new Server();
		SocketListener listener = new SocketListener();
		listener.setPort(port);
		server.addListener(listener);
		// the transfer module mounts its web application before the server starts, as AppStarter runs them
		Hashtable<String, Object> services = new Hashtable<>();
		services.put("Runtime_Jetty_Key", server);
		new ro.ixsanix.restaurant.modules.transfer.Module().setParameters(new String[0], services);
		server.start();
		try {
			String base = "http://127.0.0.1:" + port + "/transfer/";
			assertTrue(String.valueOf(HistoryRow.fetch(base + "home")).contains("<option>Bar $1 " + u + "</option>"));
			String d = Formatters.DATE_FORMAT_RO.format(new Date());
			String list = String.valueOf(HistoryRow.fetch(base + "transferuri?produs=" + u + "&start=" + d + "&finish=" + d));
			assertTrue(list.contains("Cafea $5 " + u) && list.contains("Bar $1 " + u), list);
		} finally {
			server.stop();
		}
	}

	/** A Jetty server made as RestLogic.getItem makes it, with /system mounted as AppStarter.onStart does. */
	private static Server startSystemApp(int port) throws Exception {
		Server server = new Server();
		SocketListener listener = new SocketListener();
		listener.setPort(port);
		server.addListener(listener);
		server.addWebApplication("/system", "./webapps/system/");
		server.start();
		return server;
	}

	private static double query(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				Statement s = c.createStatement();
				ResultSet rs = s.executeQuery(sql)) {
			rs.next();
			return rs.getDouble(1);
		}
	}
}
