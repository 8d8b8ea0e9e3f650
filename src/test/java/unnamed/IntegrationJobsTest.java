package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.TestDatabase.one;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ro.ixsanix.contabilitate.gui.IncomingInvoiceReport;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.xmllauncher.XmlLauncher;
import ro.prinezo.efactura.api.incoming.IncomingInvoice;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Modules that trade with another program, run as the program starts them, the other program played
 * by a server of ours on 127.0.0.1.
 */
class IntegrationJobsTest {
	static final String TAG = Long.toString(System.nanoTime() % 1000000000L, 36);

	/** A server on a free port answering each request with what the function gives for "METHOD uri body"; requests are kept in got. */
	static HttpServer serve(List<String> got, Function<String, String> answer) throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", x -> {
			String req = x.getRequestMethod() + " " + x.getRequestURI() + " " + new String(x.getRequestBody().readAllBytes(), "UTF-8");
			got.add(req);
			byte[] b = answer.apply(req).getBytes("UTF-8");
			x.getResponseHeaders().add("Content-Type", "application/json");
			x.sendResponseHeaders(200, b.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(b);
			}
		});
		s.start();
		return s;
	}

	static int insert(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			return TestDatabase.insert(c, sql);
		}
	}

	static String waitFor(String query) throws Exception {
		String v = null;
		for (int i = 0; i < 150 && (v = one(query)) == null; i++) {
			Thread.sleep(200);
		}
		return v;
	}

	/** devertopimport: an order the shop's server lists is imported under the key deverTOP-alias-uuid. */
	@Test
	void anOrderOfTheShopIsImportedUnderItsAliasAndId() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		int location = insert("insert into locations (name, status, tip) values ('dt" + TAG + "', 1, 0)");
		insert("insert into tables (label, status, virtuala, id_locatie) values ('dt" + TAG + "', 1, 0, " + location + ")");
		insert("insert into users (login, password, name, status, virtual, is_god, email) values ('dt" + TAG + "', 'pw', 'dt', 1, 0, 0, 'dt" + TAG + "@example.com')");
		// the users screen reloads the users after a save
		AccessManager.getInstance().reload();
		insert("insert into tip_plata (name, status, map_ecr, document_de_plata) values ('dt" + TAG + "', 1, '0', 0)");
		int cat = insert("insert into categories (label, status) values ('dt" + TAG + "', 1)");
		int sub = insert("insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", 'dt" + TAG + "', 1, 1)");
		int product = insert("insert into products (label, status, uz_intern, id_subcategory) values ('Pizza " + TAG + "', 1, 0, " + sub + ")");
		// the shop's product code, associated with ours as the association screen stores it
		ProductSyncService.getInstance().addExternalCodeNoCommit("shop" + TAG, ro.ixsanix.nomenclatura.ProductSyncResourceType.PRODUCT, product, "DT" + TAG, "", "test");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		List<String> got = new Vector<>();
		String order = "{\"count\":1,\"orders\":[{\"id\":1,\"orderUUID\":\"u" + TAG + "\",\"retrieved_at\":\"2026_01_02_12_30_00_000\",\"orderType\":\"REGULAR_ORDER\","
				+ "\"items\":[{\"id\":1,\"product_code\":\"DT" + TAG + "\",\"name\":\"Pizza\",\"quantity\":2,\"price\":25.0,\"vatPercent\":9}],"
				+ "\"payments\":[{\"paymentType\":\"CASH\",\"value\":50.0}]}]}";
		HttpServer shop = serve(got, r -> r.startsWith("GET /orders") && got.size() == 1 ? order : "{\"count\":0,\"orders\":[]}");
		try {
			File launch = Files.createTempDirectory("launch").toFile();
			String base = "http://127.0.0.1:" + shop.getAddress().getPort();
			Files.writeString(new File(launch, "devertop_orders_import.json").toPath(), "{\"gsonDateFormat\":\"yyyy_MM_dd_HH_mm_ss_SSS\","
					+ "\"getOrdersToImportUrls\":{\"shop" + TAG + "\":\"" + base + "/orders\"},\"pushFeedbackUrls\":{\"shop" + TAG + "\":\"" + base + "/feedback?id=#{orderid}\"},"
					+ "\"locationsPerAlias\":{\"shop" + TAG + "\":\"dt" + TAG + "\"},\"fallbackUserEmailPerAlias\":{\"shop" + TAG + "\":\"dt" + TAG + "@example.com\"},"
					+ "\"addProductOnTheFlyIfCodeNotFound\":{},\"paymentDetailsToPaymentTypeRemapping\":{\"CASH\":\"dt" + TAG + "\"},"
					+ "\"locationsPerAliasRevenueAndZoneMapToLocationCodeRules\":{}}");
			XmlLauncher.launchDir = launch.getAbsolutePath();
			new ro.ixsanix.restaurant.modules.devertopimport.Module().setParameters(new String[0], null);
			assertEquals("deverTOP-shop" + TAG + "-u" + TAG + " 4 50", waitFor("select o.external_id || ' ' || o.status || ' ' || r.suma from orders o join rest_incasari r on r.id_order = o.id"
					+ " where o.external_id like '%u" + TAG + "' and o.closedate is not null"));
		} finally {
			shop.stop(0);
		}
	}

	/** e-Factura (the module's timer task): the references still waiting are sent with the date they are newer than and get the status the service answers. */
	@Test
	void theWaitingInvoiceGetsTheStatusTheServiceGives() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		int c = ClientManager.getInstance().insertPersJuridica("ef" + TAG, "RO555", "", "", -1, "", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "", "", "", "",
				"", "", -1);
		int invoice = insert("insert into facturi_emise (id_client, numar, serie_factura, total_general, status_factura, plata, dateadd, efactura_reference, efactura_status)"
				+ " values (" + c + ", '1', 'EF', 119, 3, 0, now(), 'R" + TAG + "', 1)");
		List<String> got = new Vector<>();
		HttpServer anaf = serve(got, r -> "{\"R" + TAG + "\":{\"status\":\"OK\",\"message\":\"\"}}");
		try {
			InvoiceService service = InvoiceService.getInstance();
			// efactura_config.json, as the module reads it
			service.eFacturaConfig = new com.google.gson.Gson().fromJson("{\"statusUrl\":\"http://127.0.0.1:" + anaf.getAddress().getPort()
					+ "/status?key=#{apikey}&since=#{newerthan}\",\"apiKey\":\"K" + TAG + "\",\"requestProperties\":{}}", ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration.class);
			new ExportTask(service).run();
			assertTrue(got.size() == 1 && got.get(0).startsWith("POST /status?key=K" + TAG + "&since=1900-01-01+00%3A00%3A00.000 ") && got.get(0).contains("R" + TAG), got.toString());
			assertEquals("3", one("select efactura_status from facturi_emise where id = " + invoice));
		} finally {
			anaf.stop(0);
		}
	}

	/** e-Factura received invoices (IncomingInvoiceReport): ticking Procesata on an invoice the service answers no row for leaves it as it was. */
	@Test
	void tickingProcessedOnAnInvoiceTheServiceListsNoMoreKeepsItsState() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		List<String> got = new Vector<>();
		HttpServer anaf = serve(got, r -> "[]");
		try {
			// efactura_config.json, as the module reads it
			EFacturaSettings.getInstance().eFacturaConfig = new com.google.gson.Gson().fromJson("{\"setInvoiceProcessedURL\":\"http://127.0.0.1:" + anaf.getAddress().getPort()
					+ "/processed?key=#{apikey}&file=#{fileid}&processed=#{processed}\",\"apiKey\":\"K" + TAG + "\"}", ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration.class);
			ListTableModel table = IncomingInvoiceReport.getSecondaryTableModel(new IncomingInvoiceReport());
			Vector rows = new Vector();
			rows.add(new com.google.gson.Gson().fromJson("{\"fileUUID\":\"U" + TAG + "\",\"processed\":false}", IncomingInvoice.class));
			table.setData(rows);
			table.setValueAt(Boolean.TRUE, 0, 6);
			assertTrue(got.size() == 1 && got.get(0).startsWith("GET /processed?key=K" + TAG + "&file=U" + TAG + "&processed=true "), got.toString());
			assertEquals(false, ((IncomingInvoice) rows.get(0)).isProcessed());
		} finally {
			anaf.stop(0);
			EFacturaSettings.getInstance().eFacturaConfig = null;
		}
	}

	/** bonrepair: of the receipt files numbered in the range, the one whose line (name, count, price) an unfiscal order holds is found. */
	@Test
	void aReceiptFileIsMatchedToTheOrderHoldingItsLine() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		// a day of its own, the program started at 10:00 on it
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(105L * 365 * 86400000L + Math.abs(TAG.hashCode()) % 3000 * 86400000L));
		insert("insert into events (date, type, app_id) values ('" + day + " 10:00', 0, 1)");
		int location = insert("insert into locations (name, status) values ('br" + TAG + "', 1)");
		int table = insert("insert into tables (label, status, virtuala, id_locatie) values ('br" + TAG + "', 1, 0, " + location + ")");
		int user = insert("insert into users (login, password, name, status, virtual, is_god) values ('br" + TAG + "', 'pw', 'br', 1, 0, 0)");
		int cat = insert("insert into categories (label, status) values ('br" + TAG + "', 1)");
		int sub = insert("insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", 'br" + TAG + "', 1, 1)");
		int product = insert("insert into products (label, status, uz_intern, id_subcategory) values ('Cafea " + TAG + "', 1, 0, " + sub + ")");
		int order = insert("insert into orders (id_user, id_table, status, tip_order, opendate, closedate, fiscal, id_client) values (" + user + ", " + table
				+ ", 4, 0, '" + day + " 10:10', '" + day + " 10:20', 'false', -1)");
		insert("insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, cota_tva, saledate) values (" + order + ", " + product + ", 2, 5, 5, 0.19, '" + day + " 10:15')");
		File dir = new File(FileUtils.getCurrentDir(), "bon" + TAG);
		dir.mkdirs();
		Files.writeString(new File(dir, day + "_10-25-00__12_1.txt").toPath(), "BON FISCAL\nS,;Cafea;2;5\nT,;Numerar;10\n\n");
		Files.writeString(new File(dir, day + "_10-26-00__13_1.txt").toPath(), "BON FISCAL\nS,;Ceai;3;4\nT,;Numerar;12\n\n");
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			new ro.ixsanix.restaurant.modules.bonrepair.Module().setParameters(new String[] { "-repairdirbonuri", "bon" + TAG, "-repairzstart", "10", "-repairzstop", "20" }, null);
			for (int i = 0; i < 100 && !printed.toString().contains("Bonuri :"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("result : \"(" + order + ")\"") && text.contains("Bonuri : 2 gasite : 1 negasite : 1") && text.contains("__13_1.txt"), text);
	}

	/** bonrepair: of two unfiscal orders in the receipt's range, the earlier one, which holds the receipt's line, is the one found. */
	@Test
	void aReceiptFileIsMatchedToTheEarlierOfTwoOrders() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		// a day of its own, after the days of the test above, the program started at 10:00 on it
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(105L * 365 * 86400000L + (3000 + Math.abs(TAG.hashCode()) % 3000) * 86400000L));
		insert("insert into events (date, type, app_id) values ('" + day + " 10:00', 0, 1)");
		int location = insert("insert into locations (name, status) values ('bre" + TAG + "', 1)");
		int table = insert("insert into tables (label, status, virtuala, id_locatie) values ('bre" + TAG + "', 1, 0, " + location + ")");
		int user = insert("insert into users (login, password, name, status, virtual, is_god) values ('bre" + TAG + "', 'pw', 'bre', 1, 0, 0)");
		int cat = insert("insert into categories (label, status) values ('bre" + TAG + "', 1)");
		int sub = insert("insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", 'bre" + TAG + "', 1, 1)");
		int coffee = insert("insert into products (label, status, uz_intern, id_subcategory) values ('Cafea " + TAG + "', 1, 0, " + sub + ")");
		int tea = insert("insert into products (label, status, uz_intern, id_subcategory) values ('Ceai " + TAG + "', 1, 0, " + sub + ")");
		int first = insert("insert into orders (id_user, id_table, status, tip_order, opendate, closedate, fiscal, id_client) values (" + user + ", " + table
				+ ", 4, 0, '" + day + " 10:10', '" + day + " 10:20', 'false', -1)");
		insert("insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, cota_tva, saledate) values (" + first + ", " + coffee + ", 2, 5, 5, 0.19, '" + day + " 10:15')");
		int second = insert("insert into orders (id_user, id_table, status, tip_order, opendate, closedate, fiscal, id_client) values (" + user + ", " + table
				+ ", 4, 0, '" + day + " 10:21', '" + day + " 10:22', 'false', -1)");
		insert("insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, cota_tva, saledate) values (" + second + ", " + tea + ", 3, 4, 4, 0.19, '" + day + " 10:21')");
		File dir = new File(FileUtils.getCurrentDir(), "bone" + TAG);
		dir.mkdirs();
		Files.writeString(new File(dir, day + "_10-25-00__12_1.txt").toPath(), "BON FISCAL\nS,;Cafea;2;5\nT,;Numerar;10\n\n");
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			new ro.ixsanix.restaurant.modules.bonrepair.Module().setParameters(new String[] { "-repairdirbonuri", "bone" + TAG, "-repairzstart", "10", "-repairzstop", "20" }, null);
			for (int i = 0; i < 100 && !printed.toString().contains("Bonuri :"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		assertTrue(text.contains("result : \"(" + first + ")\"") && text.contains("Bonuri : 1 gasite : 1 negasite : 0"), text);
	}

	/** salesrandomizer: receipts of the products of category 1 are closed in the month given, on the given table. */
	@Test
	void receiptsAreMadeForTheMonthOnTheGivenTable() throws Exception {
		int table = randomizeSales("sr", "Pizza", 25, "59", "2=100");
		String made = one("select count(distinct o.id) || ' ' || min(o.status) || ' ' || bool_and(c.id_category = 1) from orders o join sales s on s.id_order = o.id"
				+ " join products p on p.id = s.id_product join subcategories c on c.id = p.id_subcategory where o.id_table = " + table + " and o.closedate >= '2008-02-01' and o.closedate < '2008-03-01'");
		assertTrue(made.matches("[1-9][0-9]* 4 true"), made);
	}

	/** salesrandomizer: each generated receipt is imported once, as one order holding all its items (two a receipt). */
	@Test
	void eachReceiptIsImportedOnceWithAllItsItems() throws Exception {
		int table = randomizeSales("sr1", "Paste", 30, "58", "3=100");
		String lines = one("select count(*) || ' orders of ' || min(n) || ' to ' || max(n) || ' lines' from (select count(s.id) n from orders o join sales s on s.id_order = o.id"
				+ " where o.id_table = " + table + " and o.closedate >= '2008-03-01' and o.closedate < '2008-04-01' group by o.id) x");
		assertTrue(lines.matches("[1-9][0-9]* orders of 2 to 2 lines"), lines);
	}

	/**
	 * The salesrandomizer module run with values on a table and a user named name: it sells from category 1, here a product
	 * at price with a barcode starting with prefix. The table's id.
	 */
	private static int randomizeSales(String name, String product, int price, String prefix, String values) throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		// category 1, the one the module sells from
		insert("insert into categories (id, label, status) values (1, 'Categoria 1', 1) on conflict (id) do update set status = 1");
		one("select setval('categories_id_seq', (select max(id) from categories))");
		int sub = insert("insert into subcategories (id_category, label, status, id_tva) values (1, '" + name + TAG + "', 1, 1)");
		int productId = insert("insert into products (label, status, uz_intern, id_subcategory) values ('" + product + " " + TAG + "', 1, 0, " + sub + ")");
		int stock = insert("insert into stocks (label, sell_price, status) values ('" + product + " " + TAG + "', " + price + ", 1)");
		insert("insert into produse_finite (id_stock, id_product, status) values (" + stock + ", " + productId + ", 1)");
		insert("insert into products_barcodes (id_product, barcode, quantity_float) values (" + productId + ", '" + prefix + TAG + "', 1)");
		int location = insert("insert into locations (name, status) values ('" + name + TAG + "', 1)");
		int table = insert("insert into tables (label, status, virtuala, id_locatie) values ('" + name + TAG + "', 1, 0, " + location + ")");
		int user = insert("insert into users (login, password, name, status, virtual, is_god) values ('" + name + TAG + "', 'pw', 'sr', 1, 0, 0)");
		new ro.ixsanix.restaurant.modules.salesrandomizer.Module().setParameters(new String[] { "-salesRandomizerValues", values,
				"-salesRandomizerTables", "" + table, "-salesRandomizerUsers", "" + user }, null);
		return table;
	}

	/** tablereservationsintegrations: a reservation of the service tied to a table's order gets its ticket sent when the order closes. */
	@Test
	void closingAReservedTablesOrderSendsTheTicket() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		String today = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
		String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
		List<String> got = new Vector<>();
		HttpServer service = serve(got, r -> r.startsWith("GET /reserv") ? "{\"reservs\":[{\"id_reserv\":\"R" + TAG + "\",\"status\":\"1\",\"date\":\"" + today
				+ "\",\"time\":\"" + now + "\",\"for\":\"4\",\"tables\":\"5\",\"table_names\":\"T5\",\"name_zone\":\"Terasa\",\"is_group\":\"0\",\"user_name\":\"Ion\"}]}"
				: "{\"resp\":1}");
		try {
			File launch = Files.createTempDirectory("launch").toFile();
			String base = "http://127.0.0.1:" + service.getAddress().getPort();
			Files.writeString(new File(launch, "table_reservations_config.json").toPath(), "{\"apiKey\":\"K\",\"restaurantSlug\":\"r\",\"dateFormat\":\"yyyy-MM-dd HH:mm\","
					+ "\"readReservationsURL\":\"" + base + "/reserv/#{restaurantslug}/#{datestart}/#{dateend}#{idtablesuffix}?apikey=#{apikey}\",\"reservIdTableSuffix\":\"/table/#{tableid}\","
					+ "\"seatedURL\":\"" + base + "/seated/#{restaurantslug}\",\"setTicketURL\":\"" + base + "/ticket/#{restaurantslug}\"}");
			XmlLauncher.launchDir = launch.getAbsolutePath();
			new ro.ixsanix.restaurant.modules.tablereservationsintegrations.Module().setParameters(new String[0], null);
			TableReservationManager reservations = TableReservationManager.getInstance();
			// "Toate rezervarile": the user picks the service's reservation for the table's order
			List<ro.ixsanix.restaurant.modules.tablereservationsintegrations.ddd.Reservation> offered = reservations.getAvailableReservationsAtTable(-1);
			int location = insert("insert into locations (name, status) values ('tr" + TAG + "', 1)");
			int table = insert("insert into tables (label, status, virtuala, id_locatie) values ('tr" + TAG + "', 1, 0, " + location + ")");
			int order = insert("insert into orders (id_user, id_table, status, tip_order, opendate, fiscal) values (1, " + table + ", 1, 0, now(), 'true')");
			assertTrue(reservations.addLocalReservationToOrder(offered.get(0), RestLogic.counter().findOrderById(order), java.util.UUID.randomUUID()));
			RestLogic.getInstance().fireEvent(new Event(EventType.CLOSE, "" + order));
			for (int i = 0; i < 50 && got.stream().noneMatch(g -> g.startsWith("POST /ticket")); i++) {
				Thread.sleep(100);
			}
			assertTrue(got.stream().anyMatch(g -> g.startsWith("POST /ticket") && g.contains("R" + TAG)), got.toString());
		} finally {
			service.stop(0);
		}
	}

	/** erpsoft1bynextitsol: closed orders with mapped products go to the ERP of their location; the ERP's refusal is reported and nothing is marked. */
	@Test
	void theErpsRefusalOfTheOrdersIsReported() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		File launch = Files.createTempDirectory("launch").toFile();
		Files.writeString(new File(launch, "erp_soft1.json").toPath(), "{\"url\":\"http://127.0.0.1:9/s1\",\"user\":\"u\"}");
		XmlLauncher.launchDir = launch.getAbsolutePath();
		new ro.ixsanix.restaurant.modules.erpsoft1bynextitsol.Module().setParameters(new String[0], null);
		int tva = insert("insert into tva (cota, casa_marcat) values (0.19, 'A')");
		int cat = insert("insert into categories (label, status) values ('s1" + TAG + "', 1)");
		int sub = insert("insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", 's1" + TAG + "', 1, " + tva + ")");
		int location = insert("insert into locations (name, status, tip, cod) values ('s1" + TAG + "', 1, 0, 'L" + TAG + "')");
		int table = insert("insert into tables (label, status, virtuala, id_locatie) values ('s1" + TAG + "', 1, 0, " + location + ")");
		int product = ProductManager.getInstance().insertProduct("Espresso " + TAG, "", "", "buc", "8.5", 101, sub, false, false, null, "E" + TAG, new Vector<String>(), false);
		// the ERP's article, associated with ours as a manual mapping stores it
		ProductSyncService.getInstance().addExternalCodeNoCommit("soft1ERP", ro.ixsanix.nomenclatura.ProductSyncResourceType.PRODUCT, product, "ART" + TAG, "buc", "test");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		int order = insert("insert into orders (id_user, id_table, status, tip_order, opendate, closedate, fiscal) values (1, " + table + ", 4, 0, now(), now(), 'true')");
		insert("insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, cota_tva, saledate) values (" + order + ", " + product + ", 2, 10, 10, 0.19, now())");
		// the note report's "Retrimite notele catre SoftOne"
		List<String> result = new Vector<>();
		List<ro.ixsanix.utils.Order> orders = new java.util.ArrayList<>();
		orders.add(RestLogic.counter().findOrderById(order));
		Soft1Exporter.getInstance().exportOrders(orders, result, null);
		assertTrue(result.toString().contains("Soft1 ERP server not available"), result.toString());
		assertEquals("", one("select coalesce(export_status, '') from orders where id = " + order));
	}
}
