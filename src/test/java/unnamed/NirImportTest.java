package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.contabilitate.Nir;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.efactura.api.Invoice;
import ro.prinezo.efactura.api.InvoiceLine;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Receiving goods from a document file: the e-Factura (UBL) reader the NIR screen imports with, and
 * a NIR printed after saving, exported to xml (ExportInvoiceXmlAction) and imported back (ImportXmlAction2).
 */
class NirImportTest {

	@Test
	void ublInvoiceGivesSupplierLinesAndVatPercent(@TempDir Path dir) throws Exception {
		String cac = "urn:oasis:names:specification:ubl:schema:xsd:CommonAggregateComponents-2";
		String cbc = "urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2";
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\""
				+ " xmlns:cac=\"" + cac + "\" xmlns:cbc=\"" + cbc + "\"><cbc:ID>FZ 77</cbc:ID><cbc:IssueDate>2024-03-05</cbc:IssueDate>"
				+ "<cbc:DocumentCurrencyCode>RON</cbc:DocumentCurrencyCode><cac:AccountingSupplierParty><cac:Party>"
				+ "<cac:PartyTaxScheme><cbc:CompanyID>RO1234567</cbc:CompanyID><cac:TaxScheme><cbc:ID>VAT</cbc:ID></cac:TaxScheme></cac:PartyTaxScheme>"
				+ "<cac:PartyLegalEntity><cbc:RegistrationName>Furnizor Test SRL</cbc:RegistrationName></cac:PartyLegalEntity></cac:Party>"
				+ "</cac:AccountingSupplierParty><cac:TaxTotal><cbc:TaxAmount currencyID=\"RON\">6.35</cbc:TaxAmount></cac:TaxTotal>"
				+ "<cac:LegalMonetaryTotal><cbc:TaxExclusiveAmount currencyID=\"RON\">45.00</cbc:TaxExclusiveAmount></cac:LegalMonetaryTotal>"
				+ line(1, "Faina 1kg", "KGM", "10", "25.00", "2.50", "9") + line(2, "Ulei 1l", "H87", "2", "20.00", "10.00", "19")
				+ "</Invoice>";
		String file = Files.write(dir.resolve("factura.xml"), xml.getBytes(StandardCharsets.UTF_8)).toString();

		// EditNirPanel.importInvoiceXml reads the supplier's e-Factura file this way
		Invoice invoice = (Invoice) AppUtils.readXml(file, Invoice.class);
		assertEquals("RO1234567", invoice.getSupplier().getParty().getCompanyID());
		assertEquals("Furnizor Test SRL", invoice.getSupplier().getParty().getRegistrationName());
		assertEquals(2, invoice.getInvoiceLines().size());
		InvoiceLine first = invoice.getInvoiceLines().get(0), second = invoice.getInvoiceLines().get(1);
		assertEquals("Faina 1kg", first.getProductName());
		assertEquals(10.0, first.getQuantity(), 1e-9);
		assertEquals(25.0, first.getValue(), 1e-9);
		// a percent, as the screen turns it into a rate itself
		assertEquals(9.0, first.getVatPercent(), 1e-9);
		assertEquals(20.0, second.getValue(), 1e-9);
		assertEquals(19.0, second.getVatPercent(), 1e-9);
		assertEquals(45.0, invoice.getTotalValueNoVAT(), 1e-9);
		assertEquals(6.35, invoice.getTotalTaxAmount(), 1e-9);
	}

	private static String line(int id, String name, String unit, String qty, String value, String price, String vat) {
		return "<cac:InvoiceLine><cbc:ID>" + id + "</cbc:ID><cbc:InvoicedQuantity unitCode=\"" + unit + "\">" + qty
				+ "</cbc:InvoicedQuantity><cbc:LineExtensionAmount currencyID=\"RON\">" + value + "</cbc:LineExtensionAmount>"
				+ "<cac:Item><cbc:Name>" + name + "</cbc:Name><cac:ClassifiedTaxCategory><cbc:ID>S</cbc:ID><cbc:Percent>" + vat
				+ "</cbc:Percent></cac:ClassifiedTaxCategory></cac:Item><cac:Price><cbc:PriceAmount currencyID=\"RON\">" + price
				+ "</cbc:PriceAmount></cac:Price></cac:InvoiceLine>";
	}

	@Test
	void exportedNirImportsBackWithItsLines(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		int supplierId = ClientManager.getInstance().insertPersJuridica("Furnizor " + tag, "RO" + tag, "J" + tag, "Str. 1", -1,
				"Iasi", "", "", "", "", "", "", "", "", "", 0, -1, "", 30, 0, "", "", "", "", "", "", -1);
		assertTrue(supplierId > 0);
		// the supplier lists of the screens load the clients by id
		ClientManager.getInstance().getAllClients();
		StockLogic stocks = StockLogic.getInstance();
		int unitId = UnitsService.getInstance().addUnit("kg" + tag);
		int warehouseId = stocks.insertMagazie("Depozit " + tag, "", "", "", "", false, "", "");
		Stock stock = new Stock();
		stock.setLabel("Faina " + tag);
		stock.setIdUnit(unitId);
		int stockId = stocks.insertStock(stock, 0, "COD" + tag);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		int tvaId = queryInt("insert into tva (cota, casa_marcat) values (?, 'B') returning id", 0.09);

		// the NIR screen saves a received line: 10 kg at 2.50, 30% markup, sold at 3.25 / 3.54 with VAT
		NirService service = NirService.getInstance();
		Vector<NirEntryFull> lines = new Vector<NirEntryFull>();
		lines.add(new NirEntryFull(-1, -1, stockId, "Faina " + tag, "kg" + tag, 10, 2.5, 0.3, 3.25, 3.54, 2.25, unitId, 0.09,
				warehouseId, "Depozit " + tag, tvaId, ""));
		Timestamp day = new Timestamp(System.currentTimeMillis());
		int nirId = service.createNirWithRollback("FZ" + tag, "", day, supplierId, 7, lines, false, new Vector(), true, 32.5, 2.9,
				35.4, 25, 2.25, 27.25, 0, 0, -1, InvoiceType.Factura.tip, StockLogic.COMANDA_TYPE.EFECTUAT, day, 1, 1.0, false);
		assertTrue(nirId > 0);
		// after saving, the NIR screen prints it from the templates the settings nirModel, nirLine and nirTotalLine name
		for (String f : new String[] { "nir.txt", "nir_line.txt", "nir_total_line.txt" }) {
			Files.copy(Path.of("conf", f), Path.of(DisplayKeys.configDir, f), StandardCopyOption.REPLACE_EXISTING);
		}
		Files.createDirectories(Path.of(FileUtils.getTempDir()));
		service.printNirReport(null, nirId, lines, "Societate " + tag);
		String fo = Files.readString(Path.of(FileUtils.getTempDir(), "nir.fo"));
		assertTrue(fo.contains("Societate " + tag) && fo.contains("Faina " + tag) && fo.contains(">25.00<"), fo);
		assertTrue(Path.of(FileUtils.getTempDir(), "nir.pdf").toFile().length() > 0, "the NIR is rendered to PDF");
		// as ExportInvoiceXmlAction gets them from the invoices report
		Factura factura = service.getFacturaSafe(service.getNir(nirId).getIdFactura());
		Nir nir = service.getNirSafe(factura.getId());

		String path = dir.resolve("nir.xml").toString();
		service.exportNirXml(path, factura, nir);
		service.importNirXml(path);

		// the NIR the import created: the supplier's other one
		int importedId = queryInt("select niruri.id from niruri inner join facturi on facturi.id = niruri.id_factura"
				+ " where facturi.id_furnizor = ? and niruri.id <> ?", supplierId, nirId);
		Vector<NirEntryFull> imported = service.loadNirEntriesSafe(importedId);
		assertEquals(1, imported.size());
		NirEntryFull e = imported.get(0);
		assertEquals(stockId, e.getIngredientId());
		assertEquals(warehouseId, e.getIdMagazie());
		assertEquals(tvaId, e.getIdTva());
		assertEquals(10, e.getCant(), 1e-9);
		assertEquals(2.5, e.getPpuc(), 1e-9);
		assertEquals(0.3, e.getAdaosProcent(), 1e-9);
		assertEquals(3.25, e.getPpuv(), 1e-9);
		assertEquals(3.54, e.getPpuvtva(), 1e-9);
		Nir importedNir = service.getNirSafe(service.getNir(importedId).getIdFactura());
		assertEquals(7, importedNir.getNumarNir());
		assertEquals(35.4, importedNir.getTotalGeneral(), 1e-9);
	}

	@Test
	void vcontSheetGivesNirLines(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		StockLogic stocks = StockLogic.getInstance();
		int unitId = UnitsService.getInstance().addUnit("buc" + tag);
		Vector codes = new Vector();
		codes.add("V" + tag);
		ProductManager catalog = ProductManager.getInstance();
		int sectionId = catalog.insertCategorySafe("S " + tag, "", "");
		int categoryId = catalog.saveSubCategory(sectionId, "C " + tag, java.awt.Color.WHITE.getRGB(), String.valueOf(sectionId), 1, false, 0.0);
		int stockId = stocks.importProduct("Cafea " + tag, unitId, categoryId, catalog.getNextIdSafe(), 7.5, codes,
				DateUtils.now(), StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector<AttributeEntry>());
		queryInt("update stocks set unique_code = ? where id = ? returning id", "V" + tag, stockId);
		stocks.insertMagazie("Depozit " + tag, "", "", "", "", false, "", "");
		StockItem3 warehouse = stocks.findStockItem("Depozit " + tag);
		// a VCont sheet: nr, name, code, -, unit, quantity, price, extra cost
		File xls = dir.resolve("vcont.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(xls);
		WritableSheet sheet = wb.createSheet("fisa", 0);
		String[] row = { "1", "Cafea", "V" + tag, "", "buc" + tag, "4", "2.5", "0" };
		for (int c = 0; c < row.length; c++) sheet.addCell(new Label(c, 0, row[c]));
		wb.write();
		wb.close();

		// the NIR screen's "Import fisa VCont Excel" (ImportVContListener), its units as AppStarter wires them
		NirService.getInstance().reportLogic = UnitsService.getInstance();
		EditNirPanel panel = new EditNirPanel(NirService.getInstance(), null);
		EditNirPanel.importPriceFile(panel, xls, warehouse, new TvaRate(-1, 1.19, "19%"));
		// the screen closed: its global listeners go
		panel.execute();
		Vector lines = EditNirPanel.getItemsTableModel(panel).data;
		assertEquals(1, lines.size());
		NirEntryFull e = (NirEntryFull) lines.get(0);
		assertEquals(stockId, e.getIngredientId());
		assertEquals(4, e.getCant(), 1e-9);
		assertEquals(2.5, e.getPpuc(), 1e-9);
	}

	/** The one int the query gives (a fresh connection, as the committed rows stand). */
	private static int queryInt(String sql, Object... params) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				assertTrue(rs.next(), "no row: " + sql);
				int id = rs.getInt(1);
				assertTrue(!rs.next(), "more than one row: " + sql);
				return id;
			}
		}
	}
}
