package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.xmllauncher.XmlLauncher;

/**
 * devertopimport, the module as the program starts it, in a program of its own (the module's import logic is made once per
 * program, with the launch folder's configuration): the orders the shop's server lists are imported with their invoices.
 */
class DeverTopImportTest {
	static final String TAG = Long.toString(System.nanoTime() % 1000000000L, 36);

	/** An order invoiced to a private person whose county code names no county: the person is added and the invoice is hers. */
	@Test
	void theInvoiceOfAPrivatePersonOfAnUnknownCountyIsImported(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		TestDatabase.start();
		int location = IntegrationJobsTest.insert("insert into locations (name, status, tip) values ('dp" + TAG + "', 1, 0)");
		IntegrationJobsTest.insert("insert into tables (label, status, virtuala, id_locatie) values ('dp" + TAG + "', 1, 0, " + location + ")");
		IntegrationJobsTest.insert("insert into users (login, password, name, status, virtual, is_god, email) values ('dp" + TAG + "', 'pw', 'dp', 1, 0, 0, 'dp" + TAG
				+ "@example.com')");
		IntegrationJobsTest.insert("insert into tip_plata (name, status, map_ecr, document_de_plata) values ('dp" + TAG + "', 1, '0', 0)");
		int cat = IntegrationJobsTest.insert("insert into categories (label, status) values ('dp" + TAG + "', 1)");
		int sub = IntegrationJobsTest.insert("insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", 'dp" + TAG + "', 1, 1)");
		int product = IntegrationJobsTest.insert("insert into products (label, status, uz_intern, id_subcategory) values ('Pizza " + TAG + "', 1, 0, " + sub + ")");
		// the shop's product code, associated with ours as the association screen stores it
		ProductSyncService.getInstance().addExternalCodeNoCommit("shop" + TAG, ro.ixsanix.nomenclatura.ProductSyncResourceType.PRODUCT, product, "DP" + TAG, "", "test");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		List<String> got = new Vector<>();
		String order = "{\"count\":1,\"orders\":[{\"id\":1,\"orderUUID\":\"p" + TAG + "\",\"retrieved_at\":\"2026_01_02_12_30_00_000\",\"orderType\":\"REGULAR_ORDER\","
				+ "\"items\":[{\"id\":1,\"product_code\":\"DP" + TAG + "\",\"name\":\"Pizza\",\"quantity\":2,\"price\":25.0,\"vatPercent\":9,\"invoicedOn\":[\"i" + TAG + "\"]}],"
				+ "\"associatedInvoices\":[{\"serie\":\"DP" + TAG + "\",\"numar\":77,\"invoiceUUID\":\"i" + TAG + "\",\"invoiceDate\":\"2026_01_02_12_30_00_000\",\"dueDate\":\"2026_01_02_12_30_00_000\","
				+ "\"customerInvoiceDetails\":{\"company\":false,\"fiscalId\":\"9" + TAG + "\",\"personFirstName\":\"Maria\",\"personLastName\":\"Popescu" + TAG + "\","
				+ "\"fiscalAddress\":\"Str. Lunga 3\",\"city\":\"Iasi\",\"countyCode\":\"ZZ\",\"countryCode\":\"RO\",\"country\":\"RO\",\"email\":\"\",\"phone\":\"\"}}],"
				+ "\"payments\":[{\"paymentType\":\"CASH\",\"value\":50.0}]}]}";
		HttpServer shop = IntegrationJobsTest.serve(got, r -> r.startsWith("GET /orders") && got.size() == 1 ? order : r.startsWith("GET /feedback") ? "ok"
				: "{\"count\":0,\"orders\":[]}");
		try {
			String base = "http://127.0.0.1:" + shop.getAddress().getPort();
			Files.writeString(dir.resolve("devertop_orders_import.json"), "{\"gsonDateFormat\":\"yyyy_MM_dd_HH_mm_ss_SSS\","
					+ "\"getOrdersToImportUrls\":{\"shop" + TAG + "\":\"" + base + "/orders\"},\"pushFeedbackUrls\":{\"shop" + TAG + "\":\"" + base + "/feedback?id=#{orderid}\"},"
					+ "\"locationsPerAlias\":{\"shop" + TAG + "\":\"dp" + TAG + "\"},\"fallbackUserEmailPerAlias\":{\"shop" + TAG + "\":\"dp" + TAG + "@example.com\"},"
					+ "\"addProductOnTheFlyIfCodeNotFound\":{},\"paymentDetailsToPaymentTypeRemapping\":{\"CASH\":\"dp" + TAG + "\"},"
					+ "\"locationsPerAliasRevenueAndZoneMapToLocationCodeRules\":{}}");
			PersonsListsTest.onDisplay(dir, ShopImport.class, dir.toString(), "p" + TAG);
		} finally {
			shop.stop(0);
		}
		String client = TestDatabase.one("select id_client from facturi_emise where serie_factura = 'DP" + TAG + "' and numar = '77'");
		assertEquals("Popescu" + TAG + " Maria", client == null ? null : ClientManager.getInstance().getClient(Integer.parseInt(client)).toString());
	}

	/**
	 * The program with the launch folder args[0] (wiring as AppStarter does it after the licence check) and the module devertopimport,
	 * until the order of uuid args[1] is closed or 30 seconds have passed.
	 */
	public static class ShopImport {
		public static void main(String[] args) throws Exception {
			TestDatabase.start();
			RestLogic restLogic = RestLogic.getInstance();
			InvoiceService invoices = InvoiceService.getInstance();
			invoices.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, StockLogic.getInstance(), UnitsService.getInstance());
			invoices.restLogic = restLogic;
			invoices.documentLogic = restLogic;
			XmlLauncher.launchDir = args[0];
			new ro.ixsanix.restaurant.modules.devertopimport.Module().setParameters(new String[0], null);
			for (int i = 0; i < 150 && TestDatabase.one("select id from orders where external_id like '%" + args[1] + "' and closedate is not null") == null; i++) {
				Thread.sleep(200);
			}
			System.exit(0);
		}
	}
}
