package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.contabilitate.export.uipath.FacturaEmisaTipDocument;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The Saga DBF export's IESIRI part, as SagaExportService.exportAllSaga runs it: the headers of
 * NirService.findOrdersForInvoicing written by SagaExporter2.exportSagaIesiri. A day's plain receipt and a receipt
 * invoiced to a company each give their IE_ row, with the line's value and VAT.
 */
class SagaIesiriTest {
	private static String tag;
	private static Date day;
	private static int number;

	/** The day's sales, once for the class. */
	private static synchronized void sales() throws Exception {
		if (tag != null) {
			return;
		}
		TestDatabase.start();
		RestLogic restLogic = RestLogic.getInstance();
		InvoiceService invoices = InvoiceService.getInstance();
		invoices.documentLogic = restLogic;
		invoices.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, StockLogic.getInstance(), UnitsService.getInstance());
		tag = Long.toString(System.nanoTime() % 100000000L);
		day = new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("1948-01-01 10:00").getTime() + Long.parseLong(tag) % 3000 * 86400000L);
		String sqlDay = new SimpleDateFormat("yyyy-MM-dd").format(day);
		// goods sold from the warehouse: a stock of the shipped type Marfuri and its product, as the stock screen saves them
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", "Bar " + tag);
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category + ", ?, 1, 1) returning id", "Cafea " + tag);
		int goods = Integer.parseInt(TestDatabase.one("select id from tip_articol where tip_stock_dever = 'MARFA'"));
		int stock = StockLogic.getInstance().insertStock("Espresso " + tag, UnitsService.getInstance().addUnit("buc" + tag), subcategory, 10, 0, 0, 8,
				false, null, true, goods, new Vector<String>(), new Timestamp(day.getTime()), StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector());
		int productId = Integer.parseInt(TestDatabase.one("select id_product from produse_finite where status = 1 and id_stock = " + stock));
		int clientId = ClientManager.getInstance().insertPersJuridica("Client " + tag, "RO" + tag, "J22/" + tag, "Str. 7", -1, "Iasi", "", "", "", "",
				"", "", "", "", "", 0, -1, "", 30, 0, "", "", "", "", "", "", -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		// order A: a receipt of 2 x 8.00 on a table of location S1; order B: a receipt of 1 x 8.00 on the client's fiscal code
		int[] orders = new int[2];
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", ""); Statement st = c.createStatement()) {
			int waiter = TestDatabase.insert(c, "insert into users (login, password, name, status) values ('s" + tag + "', 'x', 'W" + tag + "', 1)");
			int loc = TestDatabase.insert(c, "insert into locations (name, status, cod) values ('Salon " + tag + "', 1, 'S1')");
			int table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + loc + ", 'Masa 1', 0, 1, 1)");
			for (int i = 0; i < 2; i++) {
				orders[i] = TestDatabase.insert(c, "insert into orders (id_user, id_table, status, tip_order, fiscal, protocol, opendate, closedate, id_client, cod_fiscal) values ("
						+ waiter + ", " + table + ", 4, 0, 'true', 'false', '" + sqlDay + " 11:00', '" + sqlDay + " 12:00', " + (i == 0 ? "null, null" : clientId + ", 'RO" + tag + "'") + ")");
				st.execute("insert into sales (id_order, id_product, quantity_float, ppu, ppu_original, cota_tva, saledate, printed) values (" + orders[i] + ", "
						+ productId + ", " + (2 - i) + ", 8, 8, 0.19, '" + sqlDay + " 11:10', 1)");
			}
		}
		// order B invoiced to the client, as the invoice screen saves an invoice of an order
		Vector<FacturaItemView> items = new Vector<FacturaItemView>();
		items.add(InvoiceService.createItemView(1, -1, productId, "", 8, 6.72, 1.28, "Espresso " + tag, "buc", "", 0.19));
		number = Integer.parseInt(tag) % 1000000 + 1;
		Vector<Integer> invoiced = new Vector<Integer>();
		invoiced.add(orders[1]);
		invoices.insertDocument(clientId, 6.72, 1.28, 8, "FCT", number, new Timestamp(day.getTime()), items, -1, new Timestamp(day.getTime() + 86400000L), 3,
				invoiced, "", "", false, 2, -1, StockLogic.COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
	}

	/** The day's headers, as NirService.findOrdersForInvoicing gives them to the export. */
	private static List<ExportSagaHeader> headers() {
		return NirService.getInstance().findOrdersForInvoicing(new Timestamp(DateUtils.startOfDay(day).getTime()), new Timestamp(DateUtils.endOfDay(day).getTime()));
	}

	/** The IE_ file's rows that the export writes for these headers into export/name: document number -> kind, article, quantity, value, VAT. */
	private static Map<String, String> iesiri(List<ExportSagaHeader> headers, String name, Vector<String> errors) throws Exception {
		// the maps SagaExportService builds for the IESIRI part
		Date start = DateUtils.startOfDay(day), stop = DateUtils.endOfDay(day);
		Map<Integer, Stock> stocksById = new HashMap<>();
		for (Stock s : StockLogic.getInstance().getStocks(true)) stocksById.put(s.getId(), s);
		Map<Integer, Product> productsById = new HashMap<>();
		for (Product p : ProductManager.getInstance().queryProducts(-1, -1)) productsById.put(p.getId(), p);
		Integer[] productIds = productsById.keySet().toArray(new Integer[0]);
		Map<Integer, Client> clients = new HashMap<>();
		for (Client cl : ClientManager.getInstance().getAllClients()) clients.put(cl.getId(), cl);
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + name);
		errors.addAll(SagaExporter2.getInstance().exportSagaIesiri(headers, start, stop,
				dir.getAbsolutePath(), clients, stocksById, RestLogic.counter().getItemCountMap(productIds), productsById,
				StockLogic.getInstance().getStockIdsForProducts(productIds), SagaSupplierExport.createPartnerResolver(new LinkedHashMap<>(), new Counter2(), new Counter2()),
				new LinkedHashMap<>()));
		Map<String, String> rows = new TreeMap<>();
		DbfReader reader = new DbfReader(Files.newInputStream(dir.listFiles((d, n) -> n.startsWith("IE_"))[0].toPath()));
		for (Object[] row; (row = reader.readRecord()) != null;) {
			Map<String, Object> f = new HashMap<>();
			for (int i = 0; i < row.length; i++) f.put(reader.header.fields[i].name, row[i]);
			rows.put(String.valueOf(f.get("NR_IESIRE")).trim(), f.get("TIP") + " " + String.valueOf(f.get("DEN_ART")).trim() + " " + f.get("CANTITATE") + " " + f.get("VALOARE") + " " + f.get("TVA"));
		}
		return rows;
	}

	@Test
	void invoicedAndPlainReceiptsGiveTheirIesiriRows() throws Exception {
		sales();
		Vector<String> errors = new Vector<String>();
		Map<String, String> rows = iesiri(headers(), "iesiri-" + tag, errors);
		Map<String, String> want = new TreeMap<>();
		want.put(new SimpleDateFormat("ddMMyy").format(day) + "S1", "B ESPRESSO " + tag + " 2.0 13.45 2.55");
		want.put("FCT" + number, "F ESPRESSO " + tag + " 1.0 6.72 1.28");
		assertEquals(want, rows, errors.toString());
	}

	/** The same two orders as invoices without a fiscal receipt, FF 1 and FF 2: each row carries its own invoice's number. */
	@Test
	void invoicesWithoutAFiscalReceiptKeepTheirOwnNumbers() throws Exception {
		sales();
		List<ExportSagaHeader> headers = headers();
		for (int i = 0; i < headers.size(); i++) {
			headers.get(i).facturaEmisaTipDocument = FacturaEmisaTipDocument.FACTURA_FARA_BON_FISCAL;
			headers.get(i).serieFactura = "FF";
			headers.get(i).numar = i + 1;
		}
		Vector<String> errors = new Vector<String>();
		assertEquals("[FF1, FF2]", iesiri(headers, "facturi-" + tag, errors).keySet().toString(), errors.toString());
	}
}
