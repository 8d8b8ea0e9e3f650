package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.globalevents.GlobalEventTopicEnum;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.exports.DataSyncBean;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.Order;
import ro.ixsanix.xmllauncher.XmlLauncher;

/**
 * The exports that follow the change events the schema's triggers write (a product saved, a stock
 * movement, an order closed), each started by its module as the program starts it and posting to a
 * server of ours on 127.0.0.1; and the datasync server keeping apart the products a station sends
 * without a sync code, and finding them for the lines of the station's closed order.
 */
class SyncExportTest {
	private static final List<String> got = new Vector<>();
	private static HttpServer server;
	private static String launchDir;
	private static String url;
	private static Connection sql;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
			if (x.getRequestURI().getPath().equals("/stock")) {
				body = java.net.URLDecoder.decode(body, "UTF-8");
			}
			got.add(x.getRequestMethod() + " " + x.getRequestURI() + " " + body);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"deverorderid\"\\s*:\\s*\"(\\d+)\"").matcher(body);
			// the SAP side answers OK for each order it got, the others echo the request
			byte[] b = (x.getRequestURI().getPath().startsWith("/sales") ? (m.find() ? "[{\"deverorderid\":\"" + m.group(1) + "\",\"status\":\"OK\",\"message\":\"\"}]" : "[]")
					: body.isEmpty() ? "{}" : body).getBytes("UTF-8");
			x.getResponseHeaders().add("Content-Type", "application/json");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		launchDir = XmlLauncher.launchDir;
		XmlLauncher.launchDir = Files.createTempDirectory("syncexport").toString();
		sql = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
	}

	@AfterAll
	static void stop() throws Exception {
		XmlLauncher.launchDir = launchDir;
		server.stop(0);
		sql.close();
	}

	private static void config(String file, String json) throws Exception {
		Files.writeString(new File(XmlLauncher.launchDir, file).toPath(), json);
	}

	private static String one(String query) throws Exception {
		try (Statement s = sql.createStatement(); ResultSet rs = s.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static String waitForPost(Predicate<String> what, int seconds) throws Exception {
		for (int i = 0; i < seconds * 5; i++) {
			for (String g : got.toArray(new String[0])) {
				if (what.test(g)) {
					return g;
				}
			}
			Thread.sleep(200);
		}
		return null;
	}

	/** Earlier changes of the suite count as exported already: the topic is settled now. */
	private static void settle(GlobalEventTopicEnum topic) throws Exception {
		GlobalEventService.getInstance().markSettled(topic, new Timestamp(System.currentTimeMillis()));
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		Thread.sleep(20);
	}

	@Test
	void aStockReceivedOnANirReachesTheStockExport() throws Exception {
		String u = "sme" + System.nanoTime();
		String barcode = "59" + (System.nanoTime() % 100000000000L);
		int unitId = UnitsService.getInstance().addUnit("buc-" + u);
		StockLogic logic = StockLogic.getInstance();
		int stockId = logic.createStock(u, unitId, 0, 0, 9, true);
		int warehouse = logic.addItem(u, "", "", "", "", false, "", "");
		// a product of the catalog belongs to a subcategory (the invoice screen prices it by its VAT)
		int tva = TestDatabase.insert(sql, "insert into tva (cota, casa_marcat) values (0.19, '1')");
		int cat = TestDatabase.insert(sql, "insert into categories (label, status, cod) values ('" + u + "', 1, 1)");
		int sub = TestDatabase.insert(sql, "insert into subcategories (id_category, label, status, cod, id_tva, id_valuta) values (" + cat + ", '" + u + "', 1, 1, " + tva + ", 1)");
		int productId = ProductManager.getInstance().insertProduct(u, "", "", "buc", "9", 0, sub, false, false, null, "", new Vector<>(Arrays.asList(barcode)), false);
		logic.linkProduct(stockId, productId);
		logic.transaction.commit();
		logic.transaction.release();
		ConfigManager.getInstance().upsertConfig("stockMomentan_lastExported", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		config("stock_momentan_export_config.json", "{\"stockMomentanUploadURL\":\"" + url + "/stock\",\"stockMomentanChunkSize\":1000,"
				+ "\"stockMomentanDateFormat\":\"yyyy-MM-dd HH:mm:ss\",\"requestProperties\":{},\"delayedStartMillis\":0,\"millisBetweenRequests\":500,\"magazii\":[]}");
		new ro.ixsanix.restaurant.modules.stockmomentanexport.Module().setParameters(new String[0], new Hashtable());

		// the goods arrive on a NIR, as EditNirPanel saves one
		NirEntryFull line = new NirEntryFull(-1, -1, stockId, u, "buc", 24, 2, -1, -1, 3, 0.19, unitId, 0.19, warehouse, u, 0, "");
		line.compute();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		int nirId = NirService.getInstance().createNirWithRollback("F" + u, "", now, -1, (int) (System.nanoTime() % 1000000), new Vector<>(Arrays.asList(line)),
				false, new Vector(), true, 0, 0, 0, 48, 0, 48, 0, 0, -1, 0, COMANDA_TYPE.EFECTUAT, now, -1, 1, false);
		assertTrue(nirId > 0, "the NIR is saved");

		// the product's own event posts it first with nothing in stock, the NIR's then with 24
		String post = waitForPost(g -> g.startsWith("POST /stock") && g.contains(barcode) && g.contains("\"qty\":24.0"), 20);
		assertTrue(post != null, "the stock export posts the received stock; got " + got);
	}

	@Test
	void aProductSavedInTheCatalogReachesTheCatalogSync() throws Exception {
		String u = "cat" + System.nanoTime();
		int tva = TestDatabase.insert(sql, "insert into tva (cota, casa_marcat) values (0.19, '1')");
		int cat = TestDatabase.insert(sql, "insert into categories (label, status, cod) values ('" + u + "', 1, 1)");
		int sub = TestDatabase.insert(sql, "insert into subcategories (id_category, label, status, cod, id_tva, id_valuta) values (" + cat + ", '" + u + "', 1, 1, " + tva + ", 1)");
		settle(GlobalEventTopicEnum.PRODUCT);
		settle(GlobalEventTopicEnum.STOCK_QUANTITY);
		config("devertop_catalog_sync.json", "{\"pushProductsUrls\":{\"shop1\":\"" + url + "/catalog\"},\"pushRawMaterialsUrls\":{\"shop1\":\"" + url + "/raw\"},"
				+ "\"pushStockQuantitiesUrls\":{\"shop1\":\"" + url + "/stockq\"}}");
		new ro.ixsanix.restaurant.modules.devertopcatalogsync.Module().setParameters(new String[0], new Hashtable());

		// as the product screen saves a new product
		ProductManager.getInstance().insertProduct("Limonada " + u, "", "", "buc", "12.5", 0, sub, false, false, null, "", new Vector<String>(), false);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();

		String post = waitForPost(g -> g.startsWith("POST /catalog") && g.contains("Limonada " + u), 30);
		assertTrue(post != null, "the catalog with the product is posted; got " + got);
		assertTrue(post.contains("\"vat\":19") && post.contains("\"RO\":\"" + u + "\""), post);
	}

	@Test
	void aClosedOrderIsExportedToSap() throws Exception {
		String u = "sap" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiter = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int location = TestDatabase.insert(sql, "insert into locations (status, name) values (1, '" + u + "')");
		int table = TestDatabase.insert(sql, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
		int category = TestDatabase.insert(sql, "insert into categories (label, status) values ('" + u + "', 1)");
		int sub = TestDatabase.insert(sql, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
		int productId = TestDatabase.insert(sql, "insert into products (id_subcategory, label, sectie_label, status, cod) values (" + sub + ", 'Espresso " + u + "', 'bar', 1, 101)");
		TestDatabase.insert(sql, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 8.5, '" + u + "', 1)");
		int payType = TestDatabase.insert(sql, "insert into tip_plata (name, status, map_ecr) values ('" + u + "', 1, '1')");
		settle(GlobalEventTopicEnum.ORDER);
		config("erp_sap_by_rpss.json", "{\"store\":\"S01\",\"exportSalesUrlsPerAlias\":{\"POS1\":{\"callChain\":["
				+ "{\"name\":\"send\",\"method\":\"POST\",\"url\":\"" + url + "/sales/#{store}\"}]}},\"possibleVatValuesPerAlias\":{\"POS1\":[\"19\",\"9\"]}}");
		new ro.ixsanix.restaurant.modules.erpsapbyrpss.Module().setParameters(new String[0], new Hashtable());

		// the order screen: open the table's order, send two espressos, pay and close
		RestLogic logic = RestLogic.getInstance();
		Order order = logic.openOrder(logic.findTable(table), waiter);
		Product product = logic.productCatalog.getCachedProduct(productId);
		OrderLine line = logic.createSale(product, 2.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 8.5, 0);
		logic.printOrder(new Vector<>(Arrays.asList(line)), order, logic.findTable(table), logic.productCatalog.findParentCategorySafe(product.getIdCategorie()), false, null,
				room -> true);
		RestLogic.addSaleItem(order, new Payment2(payType, 17.0, "1", "", "", 0, 17.0));
		logic.finishOrder(order, null);

		// the worker's pause ends early when interrupted
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof ExportSalesWorker) {
				t.interrupt();
			}
		}
		String post = waitForPost(g -> g.startsWith("POST /sales/S01") && g.contains("Espresso " + u), 20);
		assertTrue(post != null, "the closed order is posted; got " + got);
		assertTrue(post.contains("\"deverorderid\":\"" + order.getId() + "\""), post);
		for (int i = 0; i < 50 && !"OK".equals(one("select export_status from orders where id = " + order.getId())); i++) {
			Thread.sleep(200);
		}
		assertEquals("OK", one("select export_status from orders where id = " + order.getId()));
	}

	@Test
	void productsAStationSendsWithoutASyncCodeStayApartAndItsClosedOrderReachesThem() throws Exception {
		String prefix = "ds" + System.nanoTime() + "_";
		DataSyncManager.getInstance(DataSyncWorker.parseChannels("dst=SYNC_PRODUCT=" + prefix));
		// the station's own product without a sync code, sold on a closed order
		int cat = TestDatabase.insert(sql, "insert into categories (label, status) values ('" + prefix + "', 1)");
		int sub = TestDatabase.insert(sql, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + prefix + "', 1)");
		String own = "" + TestDatabase.insert(sql, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Apa', 1)");
		int location = TestDatabase.insert(sql, "insert into locations (status, name, cod) values (1, '" + prefix + "', '" + prefix + "')");
		int table = TestDatabase.insert(sql, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + prefix + "', 0, 0, 1)");
		int stationOrder = TestDatabase.insert(sql, "insert into orders (id_user, id_table, status, tip_order, opendate, closedate, fiscal, protocol) values (1, " + table + ", 4, 0, now(), now(), 'true', 'false')");
		TestDatabase.insert(sql, "insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, cota_tva, saledate, printed) values (" + stationOrder + ", " + own + ", 2, 6.5, 6.5, 0.19, now(), 1)");
		Vector<DataSyncBean> news = new Vector<>();
		for (String[] p : new String[][] { { own, "Apa" }, { own + "0", "Cola" }, { own, "Apa plata" } }) {
			// the product file the station's DataSyncWorker writes
			DataSyncBean bean = new DataSyncBean();
			bean.setDataType(3);
			bean.setPayload("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<document>\n<product\n\tid=\"" + p[0] + "\"\n\tstatus=\"1\"\n\tname=\"" + p[1]
					+ "\"\n\tnumeCasa=\"" + p[1] + "\"\n\tnumeSectie=\"bar\"\n\tbarcodes=\"\" categorie=\"Racoritoare\" sectie=\"Bar\"/>\n</document>");
			news.add(bean);
		}
		// the first two arrive together, the first one again after it was renamed
		DataSyncManager.getInstance().processDataSyncBeans(news.subList(0, 2), "dst");
		DataSyncManager.getInstance().processDataSyncBeans(news.subList(2, 3), "dst");
		assertTrue(news.get(0).isProcessedOK() && news.get(2).isProcessedOK());

		assertEquals(prefix + "Apa plata", one("select label from products where cod_sync = '" + prefix + own + "'"));
		assertEquals(prefix + "Cola", one("select label from products where cod_sync = '" + prefix + own + "0'"));
		assertEquals("2", one("select count(*) from products where label like '" + prefix + "%'"));

		// the order file the station's DataSyncWorker writes for the closed order, received by the server
		Hashtable cond = new Hashtable();
		cond.put("id_order_key", stationOrder);
		cond.put("Tip_Order", ro.ixsanix.utils.TIP_ORDER.ALL);
		File file = File.createTempFile("order", ".xml");
		RestLogic.getInstance().exportSalesXml(cond, RestLogic.getInstance().getSaleLines(cond, -1), file.getPath(), 13, stationOrder, System.currentTimeMillis(),
				" location=\"" + prefix + "\" fallbackUser=\"\" orderIdentifier=\"" + prefix + stationOrder + "\" tipOrder=\"VANZARE\"");
		DataSyncBean order = new DataSyncBean();
		order.setDataType(1);
		order.setPayload(Files.readString(file.toPath()));
		DataSyncManager.getInstance().processDataSyncBeans(List.of(order), "dst");
		assertEquals("4: 2x6.5", one("select o.status || ': ' || s.quantity_float || 'x' || s.ppu from orders o join sales s on s.id_order = o.id"
				+ " join products p on p.id = s.id_product where p.cod_sync = '" + prefix + own + "'"));
	}
}
