package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.facturi.Delegat;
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
}
