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
 * file holding every issued invoice of that day with its lines, filled from the conf/ templates.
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

		// the company's trade register number, from the company settings (the issuer of the invoices)
		ConfigManager.getInstance().upsertConfig("j", "J40/1/2001");
		// the installed templates, reduced to the fields this test reads
		File conf = new File(FileUtils.getCurrentDir(), "conf");
		conf.mkdirs();
		write(new File(conf, "saga_facturi_multiple_template.XML"), "<Facturi>%%facturi%%</Facturi>");
		write(new File(conf, "saga_factura_template.XML"),
				"<Factura>%%facturanumar%%|%%clientnume%%|%%clientcif%%|%%sumartotal%%\n%%lines%%</Factura>");
		write(new File(conf, "saga_factura_template_line.XML"),
				"<Linie>%%gestiune%%|%%denumire%%|%%cantitate%%|%%pretftva%%|%%valoareftva%%|%%tva%%|%%proctva%%</Linie>\n");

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

		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "saga-" + tag);
		dir.mkdirs();
		assertTrue(SagaExporter.exportInvoicesMultiple(dir.getAbsolutePath(), DateUtils.startOfDay(day), DateUtils.endOfDay(day)));

		File[] xml = dir.listFiles((d, n) -> n.startsWith("F_") && n.endsWith(".xml"));
		assertEquals(1, xml.length);
		String text = new String(Files.readAllBytes(xml[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("<Factura>" + number + "|CLIENT SAGA " + tag + "|RO" + tag + "|" + AppUtils.formatMoney2(35.7) + "\n"), text);
		assertTrue(text.contains("<Linie>GEST" + tag + "|APA SAGA " + tag + "|" + AppUtils.formatThreeDecimals(3) + "|"
				+ AppUtils.formatMoney2(10) + "|" + AppUtils.formatMoney2(30) + "|" + AppUtils.formatMoney2(5.7) + "|19</Linie>"), text);
	}

	/** The DBF export's purchases (SagaIntrariExporter): a NIR of the period is a row of the IN file. */
	@Test
	void nirOfThePeriodIsWrittenToTheSagaEntriesFile() throws Exception {
		TestDatabase.start();
		RestLogic restLogic = RestLogic.getInstance();
		NirService.getInstance().documentHelper = restLogic;
		String tag = Long.toString(System.nanoTime() % 100000000L);
		int supplierId = ClientManager.getInstance().insertPersJuridica("Furnizor Saga " + tag, "RO" + tag, "J22/" + tag, "Str. 1", -1,
				"Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "1", "", "", "", "", "", -1); // in group 1, Furnizor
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

		// the NIR screen saves a received line: 10 kg at 2.00 + 19% VAT, sold at 3.00 / 3.57
		Date day = new Date(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2003-01-01 10:00").getTime()
				+ Long.parseLong(tag) % 5000 * 86400000L);
		Timestamp ts = new Timestamp(day.getTime());
		Vector<NirEntryFull> lines = new Vector<>();
		lines.add(new NirEntryFull(-1, -1, stockId, "Cafea " + tag, "kg" + tag, 10, 2, 0.5, 3, 3.57, 3.8, unitId,
				0.19, warehouseId, "Depozit " + tag, tvaId, ""));
		int nirNumber = Integer.parseInt(tag) % 100000 + 1;
		int nirId = NirService.getInstance().createNirWithRollback("FF" + tag, "", ts, supplierId, nirNumber, lines, false, new Vector(),
				true, 30, 5.7, 35.7, 20, 3.8, 23.8, 0, 0, -1, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, ts, currencyId, 1.0, false);
		assertTrue(nirId > 0);

		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "saganew-" + tag);
		// as SagaExportService.exportAllSaga runs the purchases part: partners of group 1 (suppliers), the stocks
		Map<Integer, Client> suppliers = new HashMap<>();
		for (Client c : ClientManager.getInstance().getClientsSortedSafe(1, 1)) suppliers.put(c.getId(), c);
		Map<Integer, Stock> stocksById = new HashMap<>();
		for (Stock s : stocks.getStocks(true)) stocksById.put(s.getId(), s);
		Vector<String> errors = SagaIntrariExporter.getInstance().exportSagaIntrari(DateUtils.startOfDay(day), DateUtils.endOfDay(day),
				dir.getAbsolutePath(), suppliers, stocksById,
				SagaSupplierExport.createPartnerResolver(new LinkedHashMap<>(), new Counter2(), new Counter2()),
				new SagaRomaniaIntrariSpec(), "Romania");
		File[] dbf = dir.listFiles((d, n) -> n.startsWith("IN_") && n.endsWith(".DBF"));
		assertEquals(1, dbf.length);
		String text = new String(Files.readAllBytes(dbf[0].toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.contains(String.valueOf(nirNumber)) && text.contains("Cafea " + tag), errors + " " + text);
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
