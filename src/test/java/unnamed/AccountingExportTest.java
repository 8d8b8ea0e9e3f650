package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The Saga export of a period (SagaExporter.exportInvoicesMultiple, run with the chosen period and
 * the export folder) writes, for each day with invoices, an XML
 * file holding every issued invoice of that day with its lines, filled from the conf/ templates;
 * the Saga DBF, WinMentor, Platphorma and UiPath exports write the period's NIRs and issued invoices.
 */
class AccountingExportTest {
	@Test
	void issuedInvoiceOfThePeriodIsWrittenToTheSagaFile() throws Exception {
		TestDatabase.start();
		// wiring as AppStarter does it after the licence check
		RestLogic restLogic = RestLogic.getInstance();
		NirService.getInstance().documentHelper = restLogic;
		InvoiceService invoices = InvoiceService.getInstance();
		invoices.documentLogic = restLogic;
		invoices.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, StockLogic.getInstance(),
				UnitsService.getInstance());

		String tag = Long.toString(System.nanoTime() % 100000000L);
		int clientId = ClientManager.getInstance().insertPersJuridica("Client Saga " + tag, "RO" + tag, "J40/" + tag, "Str. Export 1",
				-1, "Bucuresti", "Banca", "RO49AAAA" + tag, "", "", "", "", "", "", "", 0, -1, "", 30, 0, "", "", "", "", "", "", -1);
		assertTrue(clientId > 0);
		int warehouseId = StockLogic.getInstance().insertMagazie("GEST" + tag, "", "", "", "", false, "", "");
		int productId = ProductManager.getInstance().insertProduct("Apa Saga " + tag, "", "", "", "", 0, -1, false, false, null,
				"SAGA" + tag, new Vector<String>(), false);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();

		// an invoice on a day of its own: 3 x 10.00 + 19% VAT, as the invoice screen saves it
		Date day = new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2001-01-01 10:00").getTime()
				+ Long.parseLong(tag) % 5000 * 86400000L);
		Vector<FacturaItemView> items = new Vector<FacturaItemView>();
		FacturaItemView item = InvoiceService.createItemView(3, warehouseId, productId, "GEST" + tag, 11.9, 10, 5.7,
				"Apa Saga " + tag, "Buc", "", 0.19);
		item.setProdusLine1("Apa Saga " + tag);
		items.add(item);
		int number = Integer.parseInt(tag) % 1000000 + 1;
		int invoiceId = invoices.insertDocument(clientId, 30, 5.7, 35.7, "SG", number, new Timestamp(day.getTime()), items, -1,
				new Timestamp(day.getTime() + 86400000L), 2, new Vector<Integer>(), "", "", false, 2, -1,
				StockLogic.COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		assertTrue(invoiceId > 0);

		String text = exportSagaXml(new File(FileUtils.getCurrentDir(), "export" + File.separator + "saga-" + tag), day,
				"<Factura>%%facturanumar%%|%%clientnume%%|%%clientcif%%|%%sumartotal%%\n%%lines%%</Factura>",
				"<Linie>%%gestiune%%|%%denumire%%|%%cantitate%%|%%pretftva%%|%%valoareftva%%|%%tva%%|%%proctva%%</Linie>\n");
		assertTrue(text.contains("<Factura>" + number + "|CLIENT SAGA " + tag + "|RO" + tag + "|" + AppUtils.formatMoney2(35.7) + "\n"), text);
		assertTrue(text.contains("<Linie>GEST" + tag + "|APA SAGA " + tag + "|" + AppUtils.formatThreeDecimals(3) + "|"
				+ AppUtils.formatMoney2(10) + "|" + AppUtils.formatMoney2(30) + "|" + AppUtils.formatMoney2(5.7) + "|19</Linie>"), text);
	}

	/** The DBF export's purchases (SagaIntrariExporter): a NIR of the period is a row of the IN file, with its saved line's value and VAT. */
	@Test
	void nirOfThePeriodIsWrittenToTheSagaEntriesFile() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "2003-01-01 10:00");
		int nirNumber = saveNir(tag, day)[0];
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "saganew-" + tag);
		// as SagaExportService.exportAllSaga runs the purchases part: partners of group 1 (suppliers), the stocks
		Map<Integer, Client> suppliers = new HashMap<>();
		for (Client c : ClientManager.getInstance().getClientsSortedSafe(1, 1)) suppliers.put(c.getId(), c);
		Map<Integer, Stock> stocksById = new HashMap<>();
		for (Stock s : StockLogic.getInstance().getStocks(true)) stocksById.put(s.getId(), s);
		Vector<String> errors = SagaIntrariExporter.getInstance().exportSagaIntrari(DateUtils.startOfDay(day), DateUtils.endOfDay(day),
				dir.getAbsolutePath(), suppliers, stocksById,
				SagaSupplierExport.createPartnerResolver(new LinkedHashMap<>(), new Counter2(), new Counter2()),
				new SagaRomaniaIntrariSpec(), "Romania");
		File[] dbf = dir.listFiles((d, n) -> n.startsWith("IN_") && n.endsWith(".DBF"));
		assertEquals(1, dbf.length);
		String text = new String(Files.readAllBytes(dbf[0].toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains(String.valueOf(nirNumber)) && text.contains("Cafea " + tag), errors + " " + text);
		DbfReader reader = new DbfReader(Files.newInputStream(dbf[0].toPath()));
		Object[] row = reader.readRecord();
		Map<String, Object> fields = new HashMap<>();
		for (int i = 0; i < row.length; i++) fields.put(reader.header.fields[i].name, row[i]);
		assertEquals(20.0, fields.get("VALOARE"), fields.toString());
		assertEquals(3.8, fields.get("TVA"), fields.toString());
	}

	/** WinMentor (WinmentorExport, as exportDocuments writes them): the period's issued invoice in facturiemise, each partner once in partner.txt. */
	@Test
	void winMentorWritesTheIssuedInvoiceAndThePartnerOnce() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "1985-01-01 10:00");
		int clientId = issueInvoice("Client WM " + tag, tag, day);
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "wm-" + tag);
		dir.mkdirs();
		WinmentorExport export = WinmentorExport.getInstance();
		export.exportPartners(dir.getAbsolutePath());
		java.util.Hashtable filter = new java.util.Hashtable();
		filter.put(DisplayKeys.START_DATE, DateUtils.startOfDay(day));
		filter.put(DisplayKeys.END_DATE, DateUtils.endOfDay(day));
		filter.put(DisplayKeys.CLIENT, -1);
		filter.put("Agent", -1);
		filter.put(DisplayKeys.INVOICE_TYPE, 3);
		File issued = new File(dir, "facturiemise.txt");
		export.writeSalesInvoiceIni(issued.getPath(), 1985, 1, InvoiceService.getInstance().searchInvoices(filter, 2), new LinkedHashMap(), new Vector(), new Vector());
		String code = "C" + String.format("%06d", clientId);
		String text = new String(Files.readAllBytes(issued.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains("NrDoc=" + invoiceNumber(tag)) && text.contains("CodClient=" + code) && text.contains("Item_1_TVA=5.7"), text);
		String partners = new String(Files.readAllBytes(new File(dir, "partner.txt").toPath()), StandardCharsets.ISO_8859_1);
		assertEquals(1, partners.split("\\[ParteneriNoi_" + code + "\\]", -1).length - 1, partners);
	}

	/** Platphorma (the NIR file's lines, as RestLogic.exportNirFiles writes them): the day's NIR with its warehouse, no "null" column. */
	@Test
	void platphormaNirLineHoldsTheWarehouse() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "1975-01-01 10:00");
		int[] nir = saveNir(tag, day);
		Vector lines = NirService.getInstance().findFacturiBetween(new Timestamp(DateUtils.startOfDay(day).getTime()),
				new Timestamp(DateUtils.nextDay(DateUtils.startOfDay(day)).getTime()));
		assertEquals(1, lines.size());
		String line = lines.get(0).toString();
		assertTrue(line.contains("\t" + nir[0] + "\t") && line.contains("\tDepozit " + tag + "\t" + nir[1] + "\t") && !line.contains("null"), line);
	}

	/** UiPath (UipathExporter.exportMonth, the "Export UiPath" button's job): an invoice's product sold on no order is among the issued invoices' lines. */
	@Test
	void uiPathWritesTheIssuedInvoiceOfAProductSoldOnNoOrder() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "1962-01-01 10:00");
		issueInvoice("Client UP " + tag, tag, day);
		// the installed templates, conf/export_uipath of the launch folder
		File root = new File(FileUtils.getCurrentDir()).getParentFile().getParentFile();
		org.apache.commons.io.FileUtils.copyDirectory(new File(root, "conf/export_uipath"), new File(FileUtils.getCurrentDir(), "conf/export_uipath"));
		String path = UipathExporter.getInstance().exportMonth(day, day);
		String lines = new String(Files.readAllBytes(new File(path, "import_facturi_iesire_entries.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(lines.contains("APA " + tag + "|buc|19|3.000|" + AppUtils.formatMoney2(35.7)), lines);
	}

	/**
	 * UiPath, issued invoices of goods (a stock item sold from the warehouse): two invoices of the month, each with its series and
	 * number as the document number and its line's value with VAT.
	 */
	@Test
	void uiPathWritesTheMonthsInvoicesOfGoodsWithTheirNumbers() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "1955-01-01 10:00");
		int clientId = issueInvoice("Client UV " + tag, tag, day);
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", "Vin " + tag);
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category + ", ?, 1, 1) returning id", "Vinuri " + tag);
		int goods = Integer.parseInt(TestDatabase.one("select id from tip_articol where tip_stock_dever = 'MARFA'"));
		int stock = StockLogic.getInstance().insertStock("Vin " + tag, UnitsService.getInstance().addUnit("buc" + tag), subcategory, 301, 0, 0, 23.8,
				false, null, true, goods, new Vector<String>(), new Timestamp(day.getTime()), StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector());
		int productId = Integer.parseInt(TestDatabase.one("select id_product from produse_finite where status = 1 and id_stock = " + stock));
		int warehouseId = StockLogic.getInstance().insertMagazie("GEST UV" + tag, "", "", "", "", false, "", "");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		for (int quantity = 4; quantity >= 2; quantity -= 2) {
			Vector<FacturaItemView> items = new Vector<FacturaItemView>();
			FacturaItemView item = InvoiceService.createItemView(quantity, warehouseId, productId, "GEST UV" + tag, 23.8, 20, 3.8 * quantity, "Vin " + tag, "buc", "", 0.19);
			item.setProdusLine1("Vin " + tag);
			items.add(item);
			assertTrue(InvoiceService.getInstance().insertDocument(clientId, 20 * quantity, 3.8 * quantity, 23.8 * quantity, "UV", invoiceNumber(tag) + quantity,
					new Timestamp(day.getTime()), items, -1, new Timestamp(day.getTime() + 86400000L), 3, new Vector<Integer>(), "", "", false, 2, -1,
					StockLogic.COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false) > 0);
		}
		File root = new File(FileUtils.getCurrentDir()).getParentFile().getParentFile();
		org.apache.commons.io.FileUtils.copyDirectory(new File(root, "conf/export_uipath"), new File(FileUtils.getCurrentDir(), "conf/export_uipath"));
		String path = UipathExporter.getInstance().exportMonth(day, day);
		String issued = new String(Files.readAllBytes(new File(path, "import_facturi_iesire.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(issued.contains("|UV " + (invoiceNumber(tag) + 4) + "|") && issued.contains("|UV " + (invoiceNumber(tag) + 2) + "|"), issued);
		String lines = new String(Files.readAllBytes(new File(path, "import_facturi_iesire_entries.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(lines.contains("VIN " + tag + "|buc" + tag + "|19|4.000|" + AppUtils.formatMoney2(95.2))
				&& lines.contains("VIN " + tag + "|buc" + tag + "|19|2.000|" + AppUtils.formatMoney2(47.6)), lines);
	}

	/**
	 * The Saga export of a period (exportInvoicesMultiple) with a natural person as a partner: a supplier invoice from the person, as
	 * the NIR screen saves it, and an invoice issued to the person. The person, with the CNP of the identity card, is the issuer of the
	 * one and the client of the other in the XML, and the issuer in the CSV of received invoices.
	 */
	@Test
	void invoicesOfANaturalPersonAreWrittenToTheSagaFile() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "1935-01-01 10:00");
		TestDatabase.start();
		NirService.getInstance().documentHelper = RestLogic.getInstance();
		String cnp = "19" + String.format("%011d", Long.parseLong(tag));
		int card = ClientManager.getInstance().addBuletin("IS", cnp, "123456", "SPCLEP Iasi", new Date(0), new Date(0));
		int person = ClientManager.getInstance().addPersFizica("Ionescu " + tag, "Vasile", "", "Iasi", card, -1, "", "", "", "", "", "", "", "",
				new Date(0), new Date(0), "");
		saveNir(tag, day, person);
		issueInvoice(person, tag, day);
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "sagapf-" + tag);
		String text = exportSagaXml(dir, day,
				"<Factura>%%facturanumar%%|%%furnizornume%%|%%furnizorcif%%|%%clientnume%%|%%clientcif%%|%%sumartotal%%\n%%lines%%</Factura>",
				"<Linie>%%denumire%%|%%cantitate%%</Linie>\n");
		assertTrue(text.contains("<Factura>FF" + tag + "|IONESCU " + tag + " VASILE|" + cnp + "|||" + AppUtils.formatMoney2(23.8) + "\n"), text);
		assertTrue(text.contains("|IONESCU " + tag + " VASILE|" + cnp + "|" + AppUtils.formatMoney2(35.7) + "\n"), text);
		String received = new String(Files.readAllBytes(new File(dir, "import_facturi_intrare.csv").toPath()), StandardCharsets.UTF_8);
		assertTrue(received.contains("|FF" + tag + "|" + cnp + "|"), received);
	}

	/**
	 * The Saga DBF export's price changes (SagaPriceChangeExporter, the MODIFICARI_PRET part of exportAllSaga): goods of which a NIR
	 * brought 10 into a warehouse, their sale price then changed from 23.80 to 30.00 as the NIR screen changes it. The change is a row
	 * taking the 10 out at the old price and a row putting them back at the new one.
	 */
	@Test
	void priceChangeOfGoodsInAWarehouseIsWrittenAtTheOldAndTheNewPrice() throws Exception {
		String tag = Long.toString(System.nanoTime() % 100000000L);
		Date day = dayOf(tag, "1925-01-01 10:00");
		TestDatabase.start();
		NirService.getInstance().documentHelper = RestLogic.getInstance();
		int tvaId = TestDatabase.insertId("insert into tva (cota, casa_marcat) values (0.19, 'A') returning id", null);
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", "Vin PM " + tag);
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category + ", ?, 1, " + tvaId + ") returning id", "Vinuri PM " + tag);
		int goods = Integer.parseInt(TestDatabase.one("select id from tip_articol where tip_stock_dever = 'MARFA'"));
		int unitId = UnitsService.getInstance().addUnit("sticla" + tag);
		int stock = StockLogic.getInstance().insertStock("Vin PM " + tag, unitId, subcategory, 302, 0, 0, 23.8, false, null, true, goods, new Vector<String>(),
				new Timestamp(day.getTime() - 7200000L), StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector());
		int warehouseId = StockLogic.getInstance().insertMagazie("Magazin PM " + tag, "", "371", "", "", true, "", "");
		int supplierId = ClientManager.getInstance().insertPersJuridica("Furnizor PM " + tag, "RO" + tag, "J22/" + tag, "Str. 1", -1, "Iasi", "", "", "", "",
				"", "", "", "", "", 0, -1, "", 30, 0, "1", "", "", "", "", "", -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		Timestamp received = new Timestamp(day.getTime() - 3600000L);
		Vector<NirEntryFull> lines = new Vector<>();
		lines.add(new NirEntryFull(-1, -1, stock, "Vin PM " + tag, "sticla" + tag, 10, 10, 0, 20, 23.8, 19, unitId, 0.19, warehouseId, "Magazin PM " + tag, tvaId, ""));
		assertTrue(NirService.getInstance().createNirWithRollback("PM" + tag, "", received, supplierId, Integer.parseInt(tag) % 100000 + 1, lines, false,
				new Vector(), true, 200, 38, 238, 100, 19, 119, 0, 0, -1, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, received, 1, 1.0, false) > 0);
		StockLogic.getInstance().updateSellingPrice(stock, 30, new Timestamp(day.getTime()), false);

		Map<Integer, Stock> stocksById = new HashMap<>();
		for (Stock s : StockLogic.getInstance().getStocks(true)) stocksById.put(s.getId(), s);
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "sagapm-" + tag);
		Vector<String> errors = SagaPriceChangeExporter.getInstance().exportPriceChanges(DateUtils.startOfDay(day), DateUtils.endOfDay(day), dir.getAbsolutePath(),
				stocksById, "7");
		File[] dbf = dir.listFiles((d, n) -> n.endsWith("MODIFICARIPRET.DBF"));
		assertEquals(1, dbf.length, errors.toString());
		DbfReader reader = new DbfReader(Files.newInputStream(dbf[0].toPath()));
		StringBuilder rows = new StringBuilder();
		for (Object[] row; (row = reader.readRecord()) != null;) {
			Map<String, Object> f = new HashMap<>();
			for (int i = 0; i < row.length; i++) f.put(reader.header.fields[i].name, row[i]);
			rows.append(f.get("CANTITATE")).append(" at ").append(f.get("PRET_VANZ")).append("|");
		}
		assertEquals("-10.0 at 23.8|10.0 at 30.0|", rows.toString());
	}

	/**
	 * A supplier (in group 1, Furnizor) and a NIR of the day from it, as the NIR screen saves it: 10 kg at 2.00 + 19% VAT, sold at 3.00 /
	 * 3.57; the NIR number and the warehouse id.
	 */
	private static int[] saveNir(String tag, Date day) throws Exception {
		TestDatabase.start();
		NirService.getInstance().documentHelper = RestLogic.getInstance();
		int supplierId = ClientManager.getInstance().insertPersJuridica("Furnizor Saga " + tag, "RO" + tag, "J22/" + tag, "Str. 1", -1,
				"Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "1", "", "", "", "", "", -1);
		return saveNir(tag, day, supplierId);
	}

	/** A NIR of the day from the given supplier, as saveNir(tag, day) describes it. */
	private static int[] saveNir(String tag, Date day, int supplierId) throws Exception {
		StockLogic stocks = StockLogic.getInstance();
		int unitId = UnitsService.getInstance().addUnit("kg" + tag);
		int warehouseId = stocks.insertMagazie("Depozit " + tag, "", "", "", "", false, "", "");
		Stock stock = new Stock();
		stock.setLabel("Cafea " + tag);
		stock.setIdUnit(unitId);
		// raw material booked on account 301
		stock.setIdTipArticol(TestDatabase.insertId("insert into tip_articol (nume) values ('301') returning id", null));
		int stockId = stocks.insertStock(stock, 0, "COD" + tag);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		int tvaId = TestDatabase.insertId("insert into tva (cota, casa_marcat) values (0.19, 'A') returning id", null);
		int currencyId = TestDatabase.insertId("insert into valute (denumire, principala, paritate) values (? , 1, 1) returning id", "RON" + tag);
		Timestamp ts = new Timestamp(day.getTime());
		Vector<NirEntryFull> lines = new Vector<>();
		lines.add(new NirEntryFull(-1, -1, stockId, "Cafea " + tag, "kg" + tag, 10, 2, 0.5, 3, 3.57, 3.8, unitId,
				0.19, warehouseId, "Depozit " + tag, tvaId, ""));
		int nirNumber = Integer.parseInt(tag) % 100000 + 1;
		assertTrue(NirService.getInstance().createNirWithRollback("FF" + tag, "", ts, supplierId, nirNumber, lines, false, new Vector(),
				true, 30, 5.7, 35.7, 20, 3.8, 23.8, 0, 0, -1, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, ts, currencyId, 1.0, false) > 0);
		return new int[] { nirNumber, warehouseId };
	}

	/** A day of its own for the tag, from the given start. */
	private static Date dayOf(String tag, String start) throws Exception {
		return new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(start).getTime() + Long.parseLong(tag) % 3000 * 86400000L);
	}

	private static int invoiceNumber(String tag) {
		return Integer.parseInt(tag) % 1000000 + 1;
	}

	/**
	 * A company and an issued invoice to it of 3 x 10.00 + 19% VAT, of a recipe product as the product screen saves it, as the invoice
	 * screen saves it; the company's id.
	 */
	private static int issueInvoice(String company, String tag, Date day) throws Exception {
		TestDatabase.start();
		int clientId = ClientManager.getInstance().insertPersJuridica(company, "RO" + tag, "J40/" + tag, "Str. 1", -1, "Iasi", "", "", "", "", "",
				"", "", "", "", 0, -1, "", 30, 0, "2", "", "", "", "", "", -1);
		issueInvoice(clientId, tag, day);
		return clientId;
	}

	/** The invoice issueInvoice(company, tag, day) describes, to the given client. */
	private static void issueInvoice(int clientId, String tag, Date day) throws Exception {
		RestLogic restLogic = RestLogic.getInstance();
		InvoiceService invoices = InvoiceService.getInstance();
		invoices.documentLogic = restLogic;
		invoices.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, StockLogic.getInstance(), UnitsService.getInstance());
		int category = TestDatabase.insertId("insert into categories (label, status) values (?, 1) returning id", "Bar " + tag);
		int subcategory = TestDatabase.insertId("insert into subcategories (id_category, label, status, id_tva) values (" + category + ", ?, 1, 1) returning id", "Ape " + tag);
		int articleType = TestDatabase.insertId("insert into tip_articol (nume) values ('707') returning id", null);
		int warehouseId = StockLogic.getInstance().insertMagazie("GEST" + tag, "", "", "", "", false, "", "");
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		// as the recipe screen's save (RecipeSaveListener2) stores a product
		int productId = restLogic.saveOrder(subcategory, "Apa " + tag, 11.9, new Vector(), 0, "", "", "", "", "", false, false, false, new Vector(), null, "",
				new Vector<String>(), articleType);
		Vector<FacturaItemView> items = new Vector<FacturaItemView>();
		FacturaItemView item = InvoiceService.createItemView(3, warehouseId, productId, "GEST" + tag, 11.9, 10, 5.7, "Apa " + tag, "buc", "", 0.19);
		item.setProdusLine1("Apa " + tag);
		items.add(item);
		assertTrue(invoices.insertDocument(clientId, 30, 5.7, 35.7, "SG", invoiceNumber(tag), new Timestamp(day.getTime()), items, -1,
				new Timestamp(day.getTime() + 86400000L), 3, new Vector<Integer>(), "", "", false, 2, -1, StockLogic.COMANDA_TYPE.EFECTUAT, "",
				new StructuredAddress(), new Delegat(), false) > 0);
	}

	/**
	 * The Saga export of the day into dir (exportInvoicesMultiple), with the company's trade register number (the issuer of the
	 * invoices) in its settings and the installed templates reduced to the fields a test reads: the one XML file's text.
	 */
	private static String exportSagaXml(File dir, Date day, String invoiceTemplate, String lineTemplate) throws Exception {
		ConfigManager.getInstance().upsertConfig("j", "J40/1/2001");
		File conf = new File(FileUtils.getCurrentDir(), "conf");
		conf.mkdirs();
		write(new File(conf, "saga_facturi_multiple_template.XML"), "<Facturi>%%facturi%%</Facturi>");
		write(new File(conf, "saga_factura_template.XML"), invoiceTemplate);
		write(new File(conf, "saga_factura_template_line.XML"), lineTemplate);
		dir.mkdirs();
		assertTrue(SagaExporter.exportInvoicesMultiple(dir.getAbsolutePath(), DateUtils.startOfDay(day), DateUtils.endOfDay(day)));
		File[] xml = dir.listFiles((d, n) -> n.startsWith("F_") && n.endsWith(".xml"));
		assertEquals(1, xml.length);
		return new String(Files.readAllBytes(xml[0].toPath()), StandardCharsets.UTF_8);
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
