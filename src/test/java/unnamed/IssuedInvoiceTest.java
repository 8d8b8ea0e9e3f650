package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.facturi.FacturaEmisaTipDocumentEnum;
import ro.ixsanix.facturi.gui.FacturiEmiseReport;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;

/**
 * Issued invoices (facturi emise) through InvoiceService as the invoice screens use it: the add
 * panel numbers from the series and inserts, the issued-invoices report queries, its popup
 * cancels.
 */
class IssuedInvoiceTest {
	private static InvoiceService service;

	@BeforeAll
	static void wireAsAppStarter() throws Exception {
		TestDatabase.start();
		RestLogic restLogic = RestLogic.getInstance();
		StockLogic stockLogic = StockLogic.getInstance();
		service = InvoiceService.getInstance();
		service.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, stockLogic, UnitsService.getInstance());
		stockLogic.documentLogic = restLogic;
		service.restLogic = restLogic;
		service.documentLogic = restLogic;
	}

	@Test
	void issuedInvoiceIsNumberedFoundAndCancelled() throws Exception {
		String tag = "T4" + System.nanoTime();
		int clientId = ClientManager.getInstance().insertPersJuridica("Client " + tag, "RO" + tag, "J" + tag, "Str. 1", -1, "Iasi",
				"", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "", "", "", "", "", "", -1);
		assertTrue(clientId > 0);
		ProductManager products = ProductManager.getInstance();
		int productId = products.insertProduct("Produs " + tag, "", "", "", "", 0, -1, false, false, null, tag, new Vector<String>(), false);
		ConnectionPool.peekInstance().commit();
		ConnectionPool.peekInstance().release();

		// the add panel proposes the next number of the series and issues a validated invoice
		String series = "S" + tag;
		int number = service.getDocumentIdBySeries(series) + 1;
		assertEquals(1, number, "a series with no invoice yet starts at 1");
		Vector<FacturaItemView> lines = new Vector<FacturaItemView>();
		lines.add(InvoiceService.createItemView(2, -1, productId, UiStrings.faraDescarcare, 11.9, 10, 3.8, "Produs " + tag, "", "", 0));
		Timestamp now = new Timestamp(System.currentTimeMillis());
		int id = service.insertDocument(clientId, 20, 3.8, 23.8, series, number, now, lines, -1, now, 4, new Vector<Integer>(), "",
				"", false, 2, -1, COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		assertTrue(id > 0);
		assertEquals(number + 1, service.getDocumentIdBySeries(series) + 1);

		// the issued-invoices report finds it for the client, fiscal documents, status Validata
		InvoiceRecord found = findOne(clientId, series, InvoiceService.getStatusCode("Validata"), now);
		assertEquals(id, found.getId());
		assertEquals(number, found.number);
		assertEquals("Client " + tag, found.clientName);
		assertEquals(23.8, found.totalWithVat, 1e-9);
		Vector<FacturaItemView> stored = service.getItems(id);
		assertEquals(1, stored.size());
		assertEquals(productId, stored.get(0).getIdProduct());
		assertEquals(2, stored.get(0).getCantitate(), 1e-9);
		assertEquals(11.9, stored.get(0).getPpuCuTva(), 1e-9);

		// the report's popup cancels it: the row stays, Anulata, without lines and totals
		service.cancelInvoice(found, 2);
		service.connectionManager.commit();
		service.connectionManager.endTransaction();
		InvoiceRecord cancelled = findOne(clientId, series, -1, now);
		assertEquals(5, cancelled.status);
		assertEquals(0, cancelled.totalWithVat, 1e-9);
		assertEquals(0, service.getItems(id).size());
	}

	@Test
	void deletingAnInvoiceKeepsItsOrdersLinkedToAnotherInvoice() throws Exception {
		String series = "L" + System.nanoTime();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		Vector<Integer> orders = new Vector<Integer>();
		orders.add(Integer.valueOf((int) (System.nanoTime() % 1000000000L)));
		// an order on an aviz and on the invoice made from it; the aviz is then deleted with its links
		int aviz = service.insertDocument(-1, 1, 0, 1, series, 1, now, new Vector<FacturaItemView>(), -1, now, 1, orders, "", "", true, 2, -1,
				COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		int invoice = service.insertDocument(-1, 1, 0, 1, series, 2, now, new Vector<FacturaItemView>(), -1, now, 1, orders, "", "", false, 2, -1,
				COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		assertTrue(aviz > 0 && invoice > 0);
		service.deleteDocument(aviz, now, true);
		assertEquals(0, service.findLinkedIds(aviz).size());
		assertEquals(orders, service.findLinkedIds(invoice));
		service.connectionManager.commit();
		service.connectionManager.release();
	}

	@Test
	void seriesNumbersCountAsNumbersNotText() throws Exception {
		String series = "N" + System.nanoTime();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		for (int number : new int[] { 9, 10 }) {
			assertTrue(service.insertDocument(-1, 1, 0, 1, series, number, now, new Vector<FacturaItemView>(), -1, now, 1,
					new Vector<Integer>(), "", "", false, 2, -1, COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false) > 0);
		}
		// "9" sorts after "10" as text; the next number must follow 10
		assertEquals(11, service.getDocumentIdBySeries(series) + 1);
	}

	/** Series kept per document type in the settings, none of them for an aviz: the invoice panel lists no series for the aviz. */
	@Test
	void aDocumentTypeWithoutSeriesInTheSettingsListsNone() {
		String kept = Settings.getInstance().invoiceSeries;
		Settings.getInstance().invoiceSeries = "[{\"tipDocument\":\"FACTURA\",\"serii\":[\"FX\"]}]";
		try {
			assertEquals("[FX]", InvoiceService.getSeriesForDocType(FacturaEmisaTipDocumentEnum.FACTURA).toString());
			assertEquals(0, InvoiceService.getSeriesForDocType(FacturaEmisaTipDocumentEnum.AVIZ).size());
		} finally {
			Settings.getInstance().invoiceSeries = kept;
		}
	}

	/** The criteria FacturiEmiseReport.buildCriteria builds, queried as its queryData does. */
	private static InvoiceRecord findOne(int clientId, String series, int status, Timestamp around) {
		Hashtable<String, Object> criteria = new Hashtable<String, Object>();
		criteria.put(DisplayKeys.startKey, new java.util.Date(around.getTime() - 86400000L));
		criteria.put(DisplayKeys.stopKey, new java.util.Date(around.getTime() + 86400000L));
		criteria.put("Numar factura", series);
		criteria.put(DisplayKeys.clientKey, clientId);
		criteria.put("Agent", -1);
		criteria.put(DisplayKeys.closedStatusKey, status);
		Vector<InvoiceRecord> found = service.searchInvoices(criteria, 2);
		assertEquals(1, found.size());
		return found.get(0);
	}

	/**
	 * Lines typed on the invoice panel (AddFacturaPanel: product chosen in its combo, quantity,
	 * Adauga) carry the chosen product and their VAT, and the invoice is printed with them as its
	 * "Tipareste factura" prints it, for a user without a code or description.
	 */
	@Test
	void linesTypedOnTheInvoicePanelArePrintedWithTheirNamesAndVat() throws Exception {
		String tag = "T5" + System.nanoTime();
		int clientId = ClientManager.getInstance().insertPersJuridica("Client " + tag, "RO" + tag, "J" + tag, "Str. 1", -1, "Iasi",
				"", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "", "", "", "", "", "", -1);
		int sub;
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (19, 'A')");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + tag + "', 1)");
			sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva, nr_ordine) values (" + cat + ", '" + tag + "', 1, " + tva + ", 1)");
		}
		ProductManager pm = ProductManager.getInstance();
		pm.insertProduct("Cafea " + tag, "", "", "buc", "11.9", 1, sub, false, false, null, "C" + tag, new Vector<String>(java.util.List.of("1" + tag.substring(2))), false);
		pm.insertProduct("Ceai " + tag, "", "", "buc", "5.95", 2, sub, false, false, null, "E" + tag, new Vector<String>(java.util.List.of("2" + tag.substring(2))), false);
		ConnectionPool.peekInstance().commit();
		ConnectionPool.peekInstance().release();
		pm.refreshPowerSearchProducts(true);
		ro.ixsanix.facturi.gui.AddFacturaPanel panel = new ro.ixsanix.facturi.gui.AddFacturaPanel(new javax.swing.JPanel());
		for (String[] line : new String[][] { { "Ceai " + tag, "3", "5.95" }, { "Cafea " + tag, "2", "11.9" } }) {
			SearchComboBox products = ro.ixsanix.facturi.gui.AddFacturaPanel.getProduse(panel);
			for (int i = 0; i < products.getItemCount(); i++) {
				if (String.valueOf(products.getItemAt(i)).startsWith(line[0])) {
					products.setSelectedIndex(i);
				}
			}
			ro.ixsanix.facturi.gui.AddFacturaPanel.getCantitate(panel).setText(line[1]);
			ro.ixsanix.facturi.gui.AddFacturaPanel.getPretCuTva(panel).setText(line[2]);
			ro.ixsanix.facturi.gui.AddFacturaPanel.addProductLine(panel);
		}
		Vector<FacturaItemView> items = ro.ixsanix.facturi.gui.AddFacturaPanel.getItemsTm(panel).data;
		assertEquals("Ceai " + tag + "|2.85|Cafea " + tag + "|3.8", items.get(0).getProdus() + "|" + items.get(0).getValoareTva() + "|"
				+ items.get(1).getProdus() + "|" + items.get(1).getValoareTva());

		// the invoice template ships as an unpacked OpenDocument folder in conf/
		java.nio.file.Path from = java.nio.file.Path.of("conf", "template_factura_openoffice.odt");
		for (java.nio.file.Path f : (Iterable<java.nio.file.Path>) java.nio.file.Files.walk(from)::iterator) {
			java.nio.file.Path to = java.nio.file.Path.of(DisplayKeys.configDir, "template_factura_openoffice.odt", from.relativize(f).toString());
			if (!java.nio.file.Files.isDirectory(f)) {
				java.nio.file.Files.createDirectories(to.getParent());
				java.nio.file.Files.copy(f, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		java.nio.file.Files.createDirectories(java.nio.file.Path.of(ro.prinezo.utils.noarch.FileUtils.getTempDir()));
		String today = ro.prinezo.utils.noarch.Formatters.DATE_FORMAT_RO.format(new java.util.Date());
		String file = service.buildInvoiceData("P" + tag, "Client " + tag, "J" + tag, "RO" + tag, "Str. 1", "Iasi", "", "", "1", today, items,
				"35.00", "6.65", "41.65", today, "", "", "", null, null, "P" + tag, "", "", "", "", "", "template_factura_openoffice.odt", false, "0.00", clientId, null, "", "",
				"", today, "", new Hashtable(), -1, false);
		String text;
		try (java.util.zip.ZipFile odt = new java.util.zip.ZipFile(file)) {
			text = new String(odt.getInputStream(odt.getEntry("content.xml")).readAllBytes(), "UTF-8");
		}
		assertTrue(text.contains("Cafea " + tag) && text.contains("Ceai " + tag) && text.contains("41.65"), text);
	}
	@Test
	void aNewCompanyAppearsInTheReportsClientFilter() throws Exception {
		// as FacturiPanel builds and starts it
		FacturiEmiseReport report = new FacturiEmiseReport();
		report.doStuff();
		String tag = "T5" + System.nanoTime();
		// a company in the clients group (2), whose list the report's client filter shows
		ClientManager.getInstance().insertPersJuridica("Client " + tag, "RO" + tag, "J" + tag, "Str. 1", -1, "Iasi",
				"", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "2", "", "", "", "", "", -1);
		FilterableListModel clients = FacturiEmiseReport.getClientsComboModel(report);
		boolean listed = false;
		for (int i = 0; i < clients.getSize(); i++) {
			listed |= String.valueOf(clients.getElementAt(i)).contains(tag);
		}
		assertTrue(listed, "the issued invoices report lists the company added after it was opened");
	}
}
