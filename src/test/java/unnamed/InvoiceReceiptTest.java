package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.facturi.Delegat;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.facturi.FacturaItemView;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * An issued invoice printed with its receipt (AddFacturaPanel, printChitanta): the collection goes
 * into the cash register of the default payment type, linked to the invoice; and the invoice's
 * line file (facturareExportFacturaXmlDirectory) gives each line's VAT rate.
 */
class InvoiceReceiptTest {
	private static InvoiceService service;
	private static String tag;
	private static int invoiceId;
	private static int number;

	@BeforeAll
	static void issueInvoice() throws Exception {
		TestDatabase.start();
		RestLogic restLogic = RestLogic.getInstance();
		StockLogic stockLogic = StockLogic.getInstance();
		NirService.getInstance().documentHelper = restLogic;
		service = InvoiceService.getInstance();
		service.stockDao = new OrderTableModel2(ProductManager.getInstance(), restLogic, stockLogic, UnitsService.getInstance());
		stockLogic.documentLogic = restLogic;
		service.restLogic = restLogic;
		service.documentLogic = restLogic;
		tag = "R" + System.nanoTime();
		int productId = ProductManager.getInstance().insertProduct("Produs " + tag, "", "", "", "", 0, -1, false, false, null, tag,
				new Vector<String>(), false);
		ConnectionPool.peekInstance().commit();
		ConnectionPool.peekInstance().release();
		// 2 x 10.00 + 19% VAT, as the invoice screen saves it
		Vector<FacturaItemView> lines = new Vector<FacturaItemView>();
		lines.add(InvoiceService.createItemView(2, -1, productId, UiStrings.faraDescarcare, 11.9, 10, 3.8, "Produs " + tag, "", "", 0.19));
		Timestamp now = new Timestamp(System.currentTimeMillis());
		number = 1;
		invoiceId = service.insertDocument(-1, 20, 3.8, 23.8, tag, number, now, lines, -1, now, 4, new Vector<Integer>(), "", "", false, 2,
				-1, COMANDA_TYPE.EFECTUAT, "", new StructuredAddress(), new Delegat(), false);
		assertTrue(invoiceId > 0);
	}

	@Test
	void receiptOfAnInvoiceIsCashedOnThatInvoice() throws Exception {
		// the cash register the default payment type goes to (Registru casa)
		PaymentType paymentType = PaymentTypeService.getInstance().findDefault();
		int paymentTypeId = paymentType != null ? paymentType.id
				: queryInt("insert into tip_plata (name, status, is_default, map_ecr) values (?, 1, 1, '1') returning id", tag);
		int keyId = queryInt("insert into keys (label) values (?) returning id", tag);
		queryInt("insert into messages (id_key, label, id_lang) values (?, ?, 1) returning id", keyId, "Casa " + tag);
		queryInt("insert into tip_regcasa (id_key, cont, id_tip_plata, id_locatie) values (?, '5311', ?, -1) returning id", keyId,
				paymentTypeId);

		InvoiceService.addTemporaryInvoice(23.8, "admin", -1, number, invoiceId);

		assertEquals(1, queryInt("select count(*) from fisa_plati where id_factura_emisa = ?", invoiceId));
		assertEquals(2380, queryInt("select round(sum(suma) * 100) from fisa_plati where id_factura_emisa = ?", invoiceId));
	}

	@Test
	void lineFileGivesTheVatRateOfTheStoredLine() throws Exception {
		Vector<FacturaItemView> stored = service.getItems(invoiceId);
		assertEquals(0.19, stored.get(0).getCotaTva(), 1e-9);
		File dir = new File(FileUtils.getCurrentDir(), "export" + File.separator + "xml-" + tag);
		dir.mkdirs();
		// the setting is saved while a background job of the program (the stock export, say) holds
		// the pool's first free connection, so the invoice reads it on another connection than it was saved on
		CountDownLatch held = new CountDownLatch(1), saved = new CountDownLatch(1);
		Thread job = new Thread(() -> {
			ConnectionPool.peekInstance().getConnection();
			held.countDown();
			try {
				saved.await();
			} catch (InterruptedException e) {
			}
			ConnectionPool.peekInstance().releaseConnection();
		});
		job.start();
		held.await();
		ConfigManager.getInstance().upsertConfig("facturareExportFacturaXmlDirectory", dir.getAbsolutePath());
		saved.countDown();
		job.join();
		try {
			service.buildInvoiceData(tag, "Client", "", "", "", "", "", "", String.valueOf(number), "", stored, "3.80", "20.00", "23.80", "", "",
					"", "", "", "", tag, "", "", "", "", "", "template_factura_openoffice.odt", false, "", -1, null, "", "", "", "", "",
					new Hashtable(), 2, false);
		} finally {
			ConfigManager.getInstance().upsertConfig("facturareExportFacturaXmlDirectory", "");
		}
		String text = new String(Files.readAllBytes(new File(dir, "factura_" + number + ".xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("cotatva=\"" + AppUtils.formatMoney2(0.19) + "\""), text);
	}

	/** The one int the query gives (a fresh connection, as the committed rows stand). */
	private static int queryInt(String sql, Object... params) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next(), "no row: " + sql);
				return rs.getInt(1);
			}
		}
	}
}
