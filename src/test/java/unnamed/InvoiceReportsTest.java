package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.contabilitate.gui.FacturiReport;
import ro.ixsanix.contabilitate.gui.IncomingInvoiceReport;
import ro.ixsanix.contabilitate.gui.IncasariClientiReport;
import ro.ixsanix.contabilitate.gui.IntrariFurnizoriReport;
import ro.ixsanix.contabilitate.gui.IntrariReport;
import ro.ixsanix.contabilitate.gui.InvoicedCollectedReport;
import ro.ixsanix.contabilitate.gui.ProfitFacturiReportPanel;
import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The accounting reports over documents the program makes: a supplier NIR through NirService
 * (Faina 10 x 5.00 + 19%) and an invoice to a client through InvoiceService (2 x 50.00 + 19% =
 * 119.00), each report run through its panel's queryData with the criteria its buildCriteria puts.
 */
class InvoiceReportsTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36);
	private static int supplier;
	private static int client;
	private static Date from;
	private static Date to;

	@BeforeAll
	static void documents() throws Exception {
		TestDatabase.start();
		RestLogic restLogic = RestLogic.getInstance();
		StockLogic stocks = StockLogic.getInstance();
		InvoiceService invoices = InvoiceService.getInstance();
		invoices.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, stocks, UnitsService.getInstance());
		stocks.documentLogic = restLogic;
		invoices.restLogic = restLogic;
		invoices.documentLogic = restLogic;
		ClientManager clients = ClientManager.getInstance();
		supplier = clients.insertPersJuridica("Furnizor " + TAG, "RO" + TAG, "", "Str. 1", -1, "Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "",
				30, 0, "", "", "", "", "", "", -1);
		client = clients.insertPersJuridica("Client " + TAG, "RC" + TAG, "", "Str. 2", -1, "Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30,
				0, "", "", "", "", "", "", -1);
		// a natural person among the partners, whom the client lists hold beside the companies
		clients.addPersFizica("Popescu " + TAG, "Ana", "", "Iasi", -1, -1, "", "", "", "", "", "", "", "", new Date(0), new Date(0), "");
		int unit = UnitsService.getInstance().addUnit("kg" + TAG);
		int warehouse = stocks.insertMagazie("Depozit " + TAG, "", "", "", "", false, "", "");
		Stock stock = new Stock();
		stock.setLabel("Faina " + TAG);
		stock.setIdUnit(unit);
		int stockId = stocks.insertStock(stock, 0, "F" + TAG);
		int product = ProductManager.getInstance().insertProduct("Produs " + TAG, "", "", "", "", 0, -1, false, false, null, TAG, new Vector<String>(), false);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		// the screens' supplier and client lists load the partners by id
		clients.getAllClients();
		int tva = TestDatabase.insertId("insert into tva (cota, casa_marcat) values (0.19, 'A') returning id", null);

		Timestamp now = new Timestamp(System.currentTimeMillis());
		from = new Date(now.getTime() - 3600000L);
		to = new Date(now.getTime() + 3600000L);
		NirEntryFull line = new NirEntryFull(-1, -1, stockId, "Faina " + TAG, "kg", 10, 5, 0, 5, 5.95, 9.5, unit, 0.19, warehouse, "Depozit " + TAG, tva, "");
		Vector<NirEntryFull> lines = new Vector<NirEntryFull>();
		lines.add(line);
		int nir = NirService.getInstance().createNirWithRollback("FX" + TAG, "", now, supplier, 501, lines, false, new Vector(), true, 50, 9.5, 59.5, 50,
				9.5, 59.5, 0, 0, -1, InvoiceType.Factura.tip, COMANDA_TYPE.EFECTUAT, now, 1, 1.0, false);
		assertTrue(nir > 0);

		Vector<FacturaItemView> items = new Vector<FacturaItemView>();
		items.add(InvoiceService.createItemView(2, -1, product, UiStrings.faraDescarcare, 59.5, 50, 19, "Produs " + TAG, "", "", 0));
		int invoice = invoices.insertDocument(client, 100, 19, 119, "C" + TAG, 7, now, items, -1, now, 4, new Vector<Integer>(), "", "", false, 2, -1,
				COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		assertTrue(invoice > 0);
	}

	private static Hashtable range() {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, from);
		criteria.put(DisplayKeys.stopKey, to);
		return criteria;
	}

	private static Hashtable ofSupplier() {
		Hashtable criteria = range();
		criteria.put("facturi_furnizor_key", supplier);
		return criteria;
	}

	@Test
	void theClientsUnpaidInvoiceIsListed() {
		// the panel's client lists hold companies and natural persons
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.CLIENT, client);
		assertEquals(1, new FacturiClientiReport().queryData(criteria).size());
	}

	@Test
	void theProfitRowTakesTheInvoicesVatAsItsOutflow() {
		Hashtable criteria = range();
		criteria.put(DisplayKeys.clientKey, client);
		criteria.put("Agent", -1);
		Vector rows = new ProfitFacturiReportPanel().queryData(criteria);
		assertEquals(1, rows.size());
		ProfitRow row = (ProfitRow) rows.get(0);
		assertEquals("2.00|119.00|19.00|100.00", ProfitFacturiReportPanel.getCellValue(row, 3) + "|" + ProfitFacturiReportPanel.getCellValue(row, 4) + "|"
				+ ProfitFacturiReportPanel.getCellValue(row, 5) + "|" + ProfitFacturiReportPanel.getCellValue(row, 6));
	}

	@Test
	void theMonthsInvoicedTotalIsTheInvoicesTotal() {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.clientKey, client);
		criteria.put("Colectat", "in luna respectiva");
		criteria.put("An", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
		Vector rows = new InvoicedCollectedReport().queryData(criteria);
		InvoicedCollectedRow month = (InvoicedCollectedRow) rows.get(Calendar.getInstance().get(Calendar.MONTH));
		assertEquals(119.0, month.total, 0.001);
	}

	@Test
	void theSupplierInvoiceShowsItsSupplier() {
		Vector rows = new FacturiReport().queryData(ofSupplier());
		assertEquals(1, rows.size());
		assertEquals("Furnizor " + TAG, ((Invoice3) rows.get(0)).furnizor);
	}

	/** The entries report's table (IntrariReport's DocumentTableModel2): each of its headers over the entry's value. */
	@Test
	void theEntryShowsItsValuesUnderTheirHeaders() {
		Vector rows = new IntrariReport().queryData(ofSupplier());
		assertEquals(1, rows.size());
		StringBuilder cells = new StringBuilder();
		for (int column = 0; column < IntrariReport.columnNames.length; column++)
			if (column != 4) // the date, of the NIR's invoice
				cells.append(new DocumentTableModel2().getValueAt(0, column, rows)).append('|');
		assertEquals("Faina " + TAG + "|Furnizor " + TAG + "|FX" + TAG + "|501|Depozit " + TAG + "|10.000|5.00|50.00|9.50|0.00|0.00|0.00|0.00|",
				cells.toString());
	}

	/** The entries report's Preview / Print model and its Excel file: each header over the value the table shows under it. */
	@Test
	void theEntryPrintsAndExportsItsValuesUnderTheirHeaders() throws Exception {
		IntrariReport report = new IntrariReport();
		report.data = report.queryData(ofSupplier());
		IntrariReportTableModel print = new IntrariReportTableModel(report);
		File file = File.createTempFile("intrari", ".xls");
		report.exportExcel(file);
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		StringBuilder printed = new StringBuilder(), exported = new StringBuilder();
		for (int column = 0; column < print.getCount(); column++) {
			printed.append(print.getLabel(column)).append('=').append(print.format(report.data.get(0), column)).append('|');
			exported.append(sheet.getCell(column, 0).getContents()).append('=').append(sheet.getCell(column, 1).getContents()).append('|');
		}
		String head = "Denumire=Faina " + TAG + "|Furnizor=Furnizor " + TAG + "|Factura=FX" + TAG + "|Nr Nir=501|Data=" + new DocumentTableModel2().getValueAt(0, 4, report.data)
				+ "|Magazie=Depozit " + TAG + "|Cantitate=";
		assertEquals(head + "10.000|P. achitizie=5.00|V. achizitie=50.00|Tva achizitie=9.50|P. vanzare=0.00|V. vanzare=0.00|Tva vanzare=0.00|Adaos=0.00|", printed.toString());
		assertEquals(head + "10|P. achitizie=5|V. achizitie=50|Tva achizitie=9.5|P. vanzare=0|V. vanzare=0|Tva vanzare=0|Adaos=0|", exported.toString());
	}

	/** The client collections report's Print model (IncasariClientiReportModel): each header over the value the table shows under it. */
	@Test
	void theCollectionPrintsItsValuesUnderTheirHeaders() throws Exception {
		InvoicePayment payment = new InvoicePayment();
		payment.invoiceId = Integer.parseInt(TestDatabase.one("select id from facturi_emise where id_client = " + client));
		payment.amount = 10;
		payment.partnerId = client;
		Vector payments = new Vector();
		payments.add(payment);
		assertTrue(NirService.getInstance().addPayment(10, "CH" + TAG, "", "", Integer.parseInt(TestDatabase.one("select min(id) from tip_regcasa")), new Date(),
				payments, true, Integer.parseInt(TestDatabase.one("select min(id) from tva"))));
		IncasariClientiReport report = new IncasariClientiReport();
		Hashtable criteria = range();
		criteria.put(DisplayKeys.clientKey, client);
		Vector rows = report.queryData(criteria);
		assertEquals(1, rows.size());
		IncasariClientiReportModel print = new IncasariClientiReportModel(report);
		StringBuilder printed = new StringBuilder(), shown = new StringBuilder();
		for (int column = 0; column < print.getCount(); column++) {
			printed.append(print.getLabel(column)).append('=').append(print.format(rows.get(0), column)).append('|');
			shown.append(IncasariClientiReport.columnNames[column]).append('=').append(new IncasariTableModel2().getValueAt(0, column, rows)).append('|');
		}
		assertEquals(shown.toString(), printed.toString());
	}

	/** The supplier invoices report's Excel file (InvoiceSheetWriter): the invoice number under Factura, the NIR number under Nr Nir. */
	@Test
	void theSupplierInvoiceExportsItsNumbersUnderTheirHeaders() throws Exception {
		FacturiReport report = new FacturiReport();
		report.data = report.queryData(ofSupplier());
		File file = File.createTempFile("facturi", ".xls");
		report.exportExcel(file);
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		assertEquals("Factura=FX" + TAG + "|Nr Nir=501", sheet.getCell(1, 0).getContents() + "=" + sheet.getCell(1, 1).getContents() + "|"
				+ sheet.getCell(2, 0).getContents() + "=" + sheet.getCell(2, 1).getContents());
	}

	/** The entries report's Preview, filtered on a company named with an ampersand as buildCriteria prints it, renders its A4 report. */
	@Test
	void theEntriesPreviewOfACompanyNamedWithAnAmpersandRenders() throws Exception {
		a4Template();
		IntrariReport report = new IntrariReport();
		report.doStuff();
		report.data = report.queryData(ofSupplier());
		IntrariReport.getPrintCriteria(report).put("Societate", "Popescu & Fiii SRL");
		File pdf = new File(FileUtils.getTempDir(), "A4report.pdf");
		pdf.delete();
		report.previewReport();
		// a whole PDF, not the header written before FOP read the report
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").trim().endsWith("%%EOF"));
	}

	/** The A4 report template that Preview and Print fill, installed in the run folder's conf/. */
	static void a4Template() throws Exception {
		FileUtils.buildTempDir();
		Files.copy(Paths.get("conf/A4Report.txt"), Paths.get("target/test-run/conf/A4Report.txt"), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * "Importa Facturi primite" (IncomingInvoiceReport) for a chosen supplier, its invoice listed by the e-Factura service
	 * (played by a server of ours): Preview writes the A4 report with the invoice as the table shows it, under the supplier.
	 */
	@Test
	void theReceivedInvoicesPreviewHoldsTheInvoiceUnderItsSupplier() throws Exception {
		HttpServer anaf = IntegrationJobsTest.serve(new Vector<String>(), r -> "[{\"fileUUID\":\"U" + TAG + "\",\"createdAt\":\"2026-01-02 10:00:00\",\"cuiEmitent\":\""
				+ TAG + "\",\"emitent\":\"FURNIZOR\",\"serieNumar\":\"FP" + TAG + "\",\"value\":\"119.00\",\"itemsCount\":1,\"processed\":false,\"tag\":\"\"}]");
		try {
			// efactura_config.json, as the module reads it
			EFacturaSettings.getInstance().eFacturaConfig = new com.google.gson.Gson().fromJson("{\"listReceivedAvailableInvoicesURL\":\"http://127.0.0.1:"
					+ anaf.getAddress().getPort() + "/list?key=#{apikey}&what=#{what}&cui=#{cui}&from=#{from}&until=#{until}\",\"apiKey\":\"K\"}",
					ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration.class);
			a4Template();
			IncomingInvoiceReport report = new IncomingInvoiceReport();
			report.doStuff();
			for (java.awt.Component c : TouchScreensTest.all(report)) {
				if (c instanceof SearchComboBox) {
					SearchComboBox suppliers = (SearchComboBox) c;
					for (int i = 0; i < suppliers.getItemCount(); i++) {
						if (String.valueOf(suppliers.getItemAt(i)).equals("Furnizor " + TAG)) {
							suppliers.setSelectedIndex(i);
						}
					}
				}
			}
			report.data = report.queryData(report.buildCriteria(from, to));
			report.previewReport();
			String fo = new String(Files.readAllBytes(Paths.get(FileUtils.getTempDir(), "A4report.fo")), "UTF-8");
			Object shown = new IncomingInvoiceTableModel(report).getValueAt(0, 3, report.data);
			assertTrue(fo.contains("Furnizor: Furnizor " + TAG) && fo.contains(">" + shown + "<"), fo);
		} finally {
			anaf.stop(0);
			EFacturaSettings.getInstance().eFacturaConfig = null;
		}
	}

	@Test
	void theSupplierEntriesShowTheSupplierAndItsCode() {
		Vector rows = new IntrariFurnizoriReport().queryData(ofSupplier());
		assertEquals(1, rows.size());
		IntrariFurnizoriTableModel table = new IntrariFurnizoriTableModel();
		assertEquals("Furnizor " + TAG + "|RO" + TAG, table.getValueAt(0, 0, rows) + "|" + table.getValueAt(0, 1, rows));
	}

	/** A click on the supplier invoices report's Total header sorts the invoices by their totals (TotalGeneralComparator). */
	@Test
	void theTotalHeaderSortsTheInvoicesByTotal() {
		FacturiReport report = new FacturiReport();
		Vector rows = new Vector();
		for (double total : new double[] { 9, 100, 25 }) {
			Invoice3 invoice = new Invoice3();
			invoice.totalGeneral = total;
			rows.add(invoice);
		}
		report.table.setData(rows);
		report.table.sortByColumn(4);
		assertEquals("9.00|25.00|100.00", report.table.getValueAt(0, 4) + "|" + report.table.getValueAt(1, 4) + "|" + report.table.getValueAt(2, 4));
	}

	/** A click on the supplier invoices report's Furnizor header sorts the invoices by supplier. */
	@Test
	void theFurnizorHeaderSortsTheInvoicesBySupplier() {
		FacturiReport report = new FacturiReport();
		Vector rows = new Vector();
		for (String furnizor : new String[] { "Zeta Distrib", "alfa Trade", "Beta Com" }) {
			Invoice3 invoice = new Invoice3();
			invoice.furnizor = furnizor;
			rows.add(invoice);
		}
		report.table.setData(rows);
		report.table.sortByColumn(0);
		assertEquals("alfa Trade|Beta Com|Zeta Distrib", report.table.getValueAt(0, 0) + "|" + report.table.getValueAt(1, 0) + "|" + report.table.getValueAt(2, 0));
	}

	/** A click on each of the entries report's first six headers sorts the rows by what that column shows. */
	@Test
	void eachEntriesHeaderSortsTheRowsByItsColumn() {
		// Denumire, Furnizor, Factura, Nr Nir, Data, Magazie: each column in another order
		String[][] entries = { { "Orez", "Beta", "F3", "11", "2024-01-02 00:00:00", "Depozit" }, { "Faina", "Gama", "F2", "13", "2024-01-01 00:00:00", "Magazin" },
				{ "Mere", "Alfa", "F4", "12", "2024-01-04 00:00:00", "Bucatarie" }, { "Lapte", "Delta", "F1", "14", "2024-01-03 00:00:00", "Bar" } };
		IntrariReport report = new IntrariReport();
		for (int column = 0; column < 6; column++) {
			Vector rows = new Vector();
			String[] expected = new String[entries.length];
			for (int i = 0; i < entries.length; i++) {
				ReportRow3 row = new ReportRow3();
				row.stockName = entries[i][0];
				row.supplier = entries[i][1];
				row.invoiceNumber = entries[i][2];
				row.nirNumber = entries[i][3];
				row.invoiceDate = entries[i][4];
				row.invoiceTimestamp = Timestamp.valueOf(entries[i][4]);
				row.warehouseName = entries[i][5];
				rows.add(row);
				expected[i] = entries[i][column];
			}
			report.table.setData(rows);
			report.table.sortByColumn(column);
			Arrays.sort(expected);
			StringBuilder shown = new StringBuilder();
			for (int i = 0; i < entries.length; i++)
				shown.append(i > 0 ? "|" : "").append(report.table.getValueAt(i, column));
			assertEquals(String.join("|", expected), shown.toString(), IntrariReport.columnNames[column]);
		}
	}
}
