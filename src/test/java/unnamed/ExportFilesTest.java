package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;
import ro.ixsanix.restaurant.logic.exports.json.ClientSerializer;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.winmentor.WinmetorConfigPerLocatie;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Files the program writes from its own rows: the Ciel file of a note (the notes report's "Export facturare Ciel"), the
 * WinMentor cash report (monetar) of a day and the Saga articles file of a stock; a client written as JSON.
 */
class ExportFilesTest {

	/** A subcategory of 19% VAT in a category of its own. */
	private static int subcategory(String tag) throws Exception {
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", "Bar " + tag);
		return TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category + ", ?, 1, 1) returning id", "Cafea " + tag);
	}

	/** A closed order of 2 x 7.50 of the product on the day, paid 15.00 with the payment type when one is given; the order's id. */
	private static int closedOrder(String tag, String day, int productId, String payment) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", ""); Statement st = c.createStatement()) {
			int waiter = TestDatabase.insert(c, "insert into users (login, password, name, status) values ('" + tag + "', 'x', 'W" + tag + "', 1)");
			int loc = TestDatabase.insert(c, "insert into locations (name, status) values ('L" + tag + "', 1)");
			int table = TestDatabase.insert(c, "insert into tables (id_locatie, label, status) values (" + loc + ", '7', 1)");
			int order = TestDatabase.insert(c, "insert into orders (id_user, id_table, status, tip_order, fiscal, detalii, opendate, closedate) values ("
					+ waiter + ", " + table + ", 4, 0, 'true', '', '" + day + " 11:00:00', '" + day + " 12:00:00')");
			st.execute("insert into sales (id_order, id_product, quantity_float, ppu, discount, saledate) values (" + order + ", " + productId
					+ ", 2, 7.5, 0, '" + day + " 11:10:00')");
			if (payment != null) {
				int type = TestDatabase.insert(c, "insert into tip_plata (name, status) values ('" + payment + "', 1)");
				st.execute("insert into rest_incasari (id_order, id_tip_plata, suma, dateadd) values (" + order + ", " + type + ", 15, '" + day + " 12:00:00')");
			}
			return order;
		}
	}

	/** The notes report's "Export facturare Ciel" on a note (ExportNoteItemListener): a line of the note's product in exportCiel.txt. */
	@Test
	void cielFileHoldsTheNotesProduct() throws Exception {
		TestDatabase.start();
		String tag = "ciel" + System.nanoTime();
		int productId = ProductManager.getInstance().insertProduct("Espresso " + tag, "", "", "", "", 0, subcategory(tag), false, false, null, tag,
				new Vector<String>(Arrays.asList("B" + tag)), false);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		int order = closedOrder(tag, "2035-06-03", productId, null);
		NoteReportPanel panel = new NoteReportPanel();
		panel.doStuff();
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, Timestamp.valueOf("2035-06-03 00:00:00"));
		criteria.put(DisplayKeys.stopKey, Timestamp.valueOf("2035-06-04 00:00:00"));
		panel.data = panel.queryData(criteria);
		ReportRow2 note = null;
		for (Object row : panel.data)
			if (((ReportRow2) row).count == order)
				note = (ReportRow2) row;
		File file = new File(FileUtils.getCurrentDir(), "exportCiel.txt");
		file.delete();
		new ExportNoteItemListener(new ReportTableMouseListener(panel, panel), note, new JPopupMenu()).actionPerformed(null);
		String price = AppUtils.formatTwoDecimalsNoTrunc(7.5);
		assertEquals("B" + tag + "|B" + tag + "|Espresso " + tag + "|" + AppUtils.formatTwoDecimalsNoTrunc(2) + "|BUC|" + price + "|" + price + "|\r\n",
				new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * The WinMentor cash report of a day (WinmentorExport.exportMonetary, past its two questions: one range, all together, the
	 * shipped conf/winmentor_export_config.json): the day's payment in cash on the cash account of its default mapping.
	 */
	@Test
	void winMentorCashReportHoldsTheDaysPaymentOnItsAccount() throws Exception {
		TestDatabase.start();
		String tag = "wm" + System.nanoTime();
		int productId = ProductManager.getInstance().insertProduct("Espresso " + tag, "", "", "", "", 0, subcategory(tag), false, false, null, tag,
				new Vector<String>(), false);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(Timestamp.valueOf("2041-01-01 00:00:00").getTime() + System.nanoTime() % 3000 * 86400000L));
		int order = closedOrder(tag, day, productId, "cash");
		String text = cashReport(tag, day, order, 2041);
		assertTrue(text.contains("cash=" + AppUtils.formatValue(15)), text);
	}

	/** The same cash report with a discount of 1.19 on each of the 2 units at 19% VAT: Discount 2.38, of which TVADiscount 0.38. */
	@Test
	void winMentorCashReportTakesTheVatOfTheWholeDiscount() throws Exception {
		TestDatabase.start();
		String tag = "wd" + System.nanoTime();
		int tva = TestDatabase.insertId("insert into tva (cota, casa_marcat) values (0.19, 'A') returning id", null);
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", "Bar " + tag);
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category + ", ?, 1, " + tva
				+ ") returning id", "Cafea " + tag);
		int productId = ProductManager.getInstance().insertProduct("Espresso " + tag, "", "", "", "", 0, subcategory, false, false, null, tag,
				new Vector<String>(), false);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(Timestamp.valueOf("2045-01-01 00:00:00").getTime() + System.nanoTime() % 3000 * 86400000L));
		int order = closedOrder(tag, day, productId, "cash");
		TestDatabase.one("update sales set discount = 1.19 where id_order = " + order + " returning id");
		String text = cashReport(tag, day, order, 2045);
		assertTrue(text.contains("Discount=" + AppUtils.formatValue(2.38)), text);
		assertTrue(text.contains("TVADiscount=" + AppUtils.formatValue(0.38)), text);
	}

	/** The WinMentor cash report (monetar) of the order's day and location, as writeMonetaryIni writes it. */
	private static String cashReport(String tag, String day, int order, int year) throws Exception {
		int location = Integer.parseInt(TestDatabase.one("select tables.id_locatie from orders inner join tables on orders.id_table = tables.id where orders.id = " + order));
		File root = new File(FileUtils.getCurrentDir()).getParentFile().getParentFile();
		Map config = (Map) StringUtils.readJsonFile(new File(root, "conf/winmentor_export_config.json"), new WinmetorConfigMapToken().getType(), new StringBuffer());
		File file = new File(FileUtils.getCurrentDir(), "export" + File.separator + "monetar_" + tag + ".txt");
		file.getParentFile().mkdirs();
		Method write = WinmentorExport.class.getDeclaredMethod("writeMonetaryIni", String.class, Date.class, Date.class, int.class, int.class, Vector.class,
				Map.class, Vector.class, boolean.class, String.class, WinmetorConfigPerLocatie.class, java.util.List.class);
		write.setAccessible(true);
		Date start = Timestamp.valueOf(day + " 00:00:00");
		write.invoke(WinmentorExport.getInstance(), file.getPath(), start, DateUtils.endOfDay(start), year, 1, null, new LinkedHashMap(), new Vector(), true,
				"ALL", config.get("ALL"), Arrays.asList(location));
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	/**
	 * The Saga articles file (SagaExporter.exportStockArticles, as the Saga export writes articole.dbf): a raw material whose
	 * export code holds its VAT rate (9%, stored as the export stores a rate it found) is a row at that rate, not a stock missing it.
	 */
	@Test
	void sagaArticleOfAStockTakesTheVatOfItsExportCode() throws Exception {
		TestDatabase.start();
		NirService.getInstance().documentHelper = RestLogic.getInstance(); // as AppStarter wires it
		String tag = "sg" + System.nanoTime();
		Stock stock = new Stock();
		stock.setLabel("Zahar " + tag);
		stock.setIdUnit(UnitsService.getInstance().addUnit("kg" + tag));
		stock.setIdTipArticol(TestDatabase.insertId("insert into tip_articol (nume) values ('301') returning id", null));
		int stockId = StockLogic.getInstance().insertStock(stock, 0, "Z" + tag);
		NirService.getInstance().documentHelper.insertCode("Z" + tag, -1, stockId);
		NirService.getInstance().documentHelper.saveCost(0.09, stockId);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		Vector<Stock> stocks = new Vector<Stock>();
		for (Stock s : StockLogic.getInstance().getStocks(true))
			if (s.getId() == stockId)
				stocks.add(s);
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "saga-" + tag);
		dir.mkdirs();
		FileUtils.buildTempDir(); // as the program's start builds it
		Vector<Stock> invalid = SagaExporter.exportStockArticles(stocks, new Vector(), new File(dir, "articole.dbf").getPath(), id -> 0,
				new File(dir, "articole.txt").getPath());
		String report = new String(Files.readAllBytes(new File(dir, "articole.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(invalid.isEmpty() && report.startsWith("ZAHAR " + tag.toUpperCase() + "|kg" + tag + "|9.0|"), invalid + " " + report);
	}

	/**
	 * The Saga consumption notes of two days (SagaExporter.exportConsumptionNotes, as the Saga export writes bonuri_consum.dbf):
	 * a stock used up on the first day of a warehouse is one row, not one for each day of the period.
	 */
	@Test
	void sagaConsumptionNotesHoldEachDaysConsumptionOnce() throws Exception {
		TestDatabase.start();
		NirService.getInstance().documentHelper = RestLogic.getInstance(); // as AppStarter wires it
		String tag = "sn" + System.nanoTime();
		Stock stock = new Stock();
		stock.setLabel("Faina " + tag);
		stock.setIdUnit(UnitsService.getInstance().addUnit("kg" + tag));
		stock.setIdTipArticol(TestDatabase.insertId("insert into tip_articol (nume) values ('301') returning id", null));
		int stockId = StockLogic.getInstance().insertStock(stock, 0, "F" + tag);
		NirService.getInstance().documentHelper.insertCode("F" + tag, -1, stockId);
		int warehouseId = StockLogic.getInstance().insertMagazie("G" + tag, "", "", "", "", false, "", "");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		Date day = new Date(Timestamp.valueOf("2047-01-01 00:00:00").getTime() + System.nanoTime() % 3000 * 86400000L);
		TestDatabase.one("insert into fisa_magazie (id_stock, id_magazie, iesita, val_iesita_pa, time_document, type_document, comanda_type, fiscal) values ("
				+ stockId + ", " + warehouseId + ", 2, 8, '" + new Timestamp(day.getTime() + 36000000L) + "', "
				+ StockLogic.getInstance().documentTypes.getTypes().get(0).code + ", " + StockLogic.COMANDA_TYPE.EFECTUAT.getIdTip()
				+ ", 1) returning id");
		File file = new File(FileUtils.getCurrentDir(), "export" + File.separator + "saga-" + tag + File.separator + "bonuri_consum.dbf");
		file.getParentFile().mkdirs();
		SagaExporter.exportConsumptionNotes(file.getPath(), day, DateUtils.endOfDay(DateUtils.nextDay(day)));
		DbfReader reader = new DbfReader(Files.newInputStream(file.toPath()));
		int rows = 0;
		for (Object[] row = reader.readRecord(); row != null; row = reader.readRecord())
			if (Arrays.stream(row).anyMatch(v -> String.valueOf(v).trim().equals("G" + tag)))
				rows++;
		assertEquals(1, rows);
	}

	/** A client written to JSON through ClientSerializer and read back is the same client: its class, id, name, city and e-mail. */
	@Test
	void clientExportedAsJsonReadsBackWithItsFields() {
		ClientPersFizica client = new ClientPersFizica();
		client.setId(42);
		client.setLastname("Popescu");
		client.setFirstname("Ion");
		client.setCity("Cluj");
		client.setEmail("ion@example.ro");
		Gson gson = new GsonBuilder().registerTypeAdapter(Client.class, new ClientSerializer()).create();
		Client back = gson.fromJson(gson.toJson(client, Client.class), Client.class);
		assertTrue(back instanceof ClientPersFizica);
		ClientPersFizica read = (ClientPersFizica) back;
		assertEquals(Arrays.asList(42, "Popescu", "Ion", "Cluj", "ion@example.ro"),
				Arrays.asList(read.getId(), read.getLastname(), read.getFirstname(), read.getCity(), read.getEmail()));
	}
}
