package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestDatabase.one;

import java.sql.Connection;
import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.android.foodtablet.gsonserver.RealImplDeverFoodGSONServer;

/**
 * The phone and tablet servers as the gsonserver and productbarcode modules start them, called by a
 * client of the tests over gson-rmi on 127.0.0.1.
 */
class GsonServersTest {

	/** A tablet order (dates in gsonServerDateFormat) is stored once, with its lines and its payment. */
	@Test
	void aTabletOrderIsStoredOnceWithItsLinesAndPayment() throws Exception {
		tabletOrder(true);
	}

	/**
	 * Started without -apikey, the server loads no schema: a key's order is stored all the same, and its lists are
	 * null, as its menus and barcodes are, until reloadData loads its schema.
	 */
	@Test
	void aKeyWhoseSchemaWasNotLoadedAtStartHasItsOrderStoredAndItsListsAfterReloadData() throws Exception {
		String u = tabletOrder(false);
		RealImplDeverFoodGSONServer server = RealImplDeverFoodGSONServer.getInstance();
		assertNull(server.getSectii(u));
		assertTrue(server.reloadData(u));
		assertTrue(server.getSectii(u).stream().anyMatch(s -> u.equals(s.toString())));
	}

	/** The order as a tablet sends it to a server started with its key (or without -apikey); returns the key. */
	private static String tabletOrder(boolean startedWithTheKey) throws Exception {
		TestDatabase.start();
		String u = "gs" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int product;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into mobilepos_schema_apikeys (schema_name, apikey) values ('public', '" + u + "')");
			int loc = TestDatabase.insert(c, "insert into locations (status, name, cod) values (1, '" + u + "', '" + u + "')");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + loc + ", '" + u + "', 0, 1, 1)");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + u + "', 1)");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('" + u + "', 1, '1')");
			// the server keys every location by its code, which the locations screen always gives;
			// locations other tests inserted by SQL may have none
			c.createStatement().execute("update locations set cod = 'L' || id where cod is null");
		}
		// as the gsonserver module starts the note server with -apikey, or without it
		RealImplDeverFoodGSONServer.defaultApiKey = startedWithTheKey ? u : "YOUR_API_KEY";
		int port = TestDatabase.freePort();
		RealImplDeverFoodGSONServer.getFirstInstance("tcp://localhost:33333", "note_client", "note_server", port);
		String format = AppSettings2.getInstance().gsonServerDateFormat;
		GsonRmiClient tablet = new GsonRmiClient(format);
		String now = new SimpleDateFormat(format).format(new Date());
		Object order = GsonRmiClient.json("{'id':7,'start_date':'" + now + "','close_date':'" + now + "','protocol':false}");
		Object sales = GsonRmiClient.json("[{'id':1,'quantity':2,'pret_original':12.5,'pret_redus':12.5,'mod_preparare':'','id_produs':{'id':" + product + ",'nume':'" + u + "'}}]");
		Object pay = GsonRmiClient.json("{'" + u + "':25.0}");
		assertEquals("true", tablet.call(port, "note_server", "printOrder", order, sales, u, u, pay, "TAB-" + u, "", u));
		// the tablet resends it
		assertEquals("true", tablet.call(port, "note_server", "printOrder", order, sales, u, u, pay, "TAB-" + u, "", u));

		assertEquals("1", one("select count(*) from sales where id_product = " + product));
		String orderId = one("select id_order from sales where id_product = " + product);
		assertEquals("2 12.5", one("select quantity_float || ' ' || ppu from sales where id_product = " + product));
		assertEquals("4", one("select status from orders where id = " + orderId));
		assertEquals("25", one("select sum(i.suma)::text from rest_incasari i join tip_plata t on t.id = i.id_tip_plata where t.name = '" + u + "' and i.id_order = " + orderId));
		return u;
	}

	/** The barcode client module finds a product through the barcode server module. */
	@Test
	void theBarcodeClientFindsAProductThroughTheServer() throws Exception {
		TestDatabase.start();
		String u = "gb" + System.nanoTime();
		String code = "59" + (System.nanoTime() % 100000000000L);
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + u + "', 1)");
			int p = TestDatabase.insert(c, "insert into products (id_subcategory, status, label, short_label, sectie_label) values (" + sub + ", 1, '" + u + "', '" + u + "', 'bar')");
			TestDatabase.insert(c, "insert into products_barcodes (id_product, barcode, quantity_float) values (" + p + ", '" + code + "', 1)");
		}
		String port = "" + TestDatabase.freePort();
		RestLogic.getInstance();
		String[] args = { "-gsonserverbarcodeport", port, "-gsonclientbarcodeip", "127.0.0.1", "-gsonclientbarcodeport", port };
		new ro.ixsanix.restaurant.modules.productbarcodeserver.Module().setParameters(args, null);
		new ro.ixsanix.restaurant.modules.productbarcodeclient.Module().setParameters(args, null);
		Object found = ((BarcodeLookup2) RestLogic.getInstance().clientsStore).findBarcodes(code);
		assertTrue(new com.google.gson.Gson().toJson(found).contains(u), "found: " + found);
	}
}
