package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.facturi.FacturaItemView;

/**
 * The actions panel's Ciel imports: "Import produse finite Ciel" (CielProductsImporter) adds each
 * article under its Ciel code, by which the lines of "Import intrare marfa Ciel" (NirImporter) and
 * "Import facturi vanzare Ciel" (InvoiceFileParser) then find it.
 */
class CielImportTest {

	@Test
	void theNirAndInvoiceLinesFindTheArticlesTheProductImportAdded(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		ProductManager catalog = ProductManager.getInstance();
		StockLogic stocks = StockLogic.getInstance();
		// as CielProductsImporter adds one article line: its section, category, unit and Ciel code
		int sectionId = catalog.insertCategorySafe("S " + tag, "", "");
		int categoryId = catalog.saveSubCategory(sectionId, "C " + tag, Color.WHITE.getRGB(), String.valueOf(sectionId), 1, false, 0.0);
		int unitId = UnitsService.getInstance().addUnit("buc" + tag);
		Vector codes = new Vector();
		codes.add("K" + tag);
		int stockId = stocks.importProduct("Cafea " + tag, unitId, categoryId, catalog.getNextIdSafe(), 7.5, codes, DateUtils.now(),
				StockLogic.STOCK_IMPORT_TYPE.UPDATE_BY_NAME, new Vector<AttributeEntry>());
		stocks.insertMagazie("Depozit " + tag, "", "", "", "", false, "", "");
		StockItem3 warehouse = stocks.findStockItem("Depozit " + tag);

		// the transactions files: document, supplier or client, code, -, quantity, ..., value (and value with VAT)
		String nirFile = Files.writeString(dir.resolve("tranz_nir.txt"), "N" + tag + "|Alfa|K" + tag + "||10||||60.00\n").toString();
		Vector<NirEntryFull> nirLines = new NirImporter().importNirLines(nirFile, "N" + tag, warehouse, 0.19, 0.19, "Alfa");
		assertEquals(1, nirLines.size(), "the NIR line of the Ciel code");
		assertEquals(stockId, nirLines.get(0).getIngredientId());
		assertEquals(10, nirLines.get(0).getCant(), 1e-9);
		assertEquals(6, nirLines.get(0).getPpuc(), 1e-9);

		String invoiceFile = Files.writeString(dir.resolve("tranz_fact.txt"), "V" + tag + "|Beta|K" + tag + "||2||||12.61|15.00\n").toString();
		Vector<FacturaItemView> invoiceLines = new InvoiceFileParser().readLines(invoiceFile, "V" + tag, warehouse, 0.19, "Beta");
		assertEquals(1, invoiceLines.size(), "the invoice line of the Ciel code");
		assertEquals(catalog.findProductByCodeSafe("K" + tag).getId(), invoiceLines.get(0).getIdProduct());
		assertEquals(2, invoiceLines.get(0).getCantitate(), 1e-9);
		assertEquals(7.5, invoiceLines.get(0).getPpuCuTva(), 1e-9);
	}

	@Test
	void theInvoiceTakesOnlyTheLinesOfItsOwnClient(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		ProductManager catalog = ProductManager.getInstance();
		StockLogic stocks = StockLogic.getInstance();
		int sectionId = catalog.insertCategorySafe("S " + tag, "", "");
		int categoryId = catalog.saveSubCategory(sectionId, "C " + tag, Color.WHITE.getRGB(), String.valueOf(sectionId), 1, false, 0.0);
		Vector codes = new Vector();
		codes.add("K" + tag);
		stocks.importProduct("Ceai " + tag, UnitsService.getInstance().addUnit("buc" + tag), categoryId, catalog.getNextIdSafe(), 5, codes, DateUtils.now(),
				StockLogic.STOCK_IMPORT_TYPE.UPDATE_BY_NAME, new Vector<AttributeEntry>());
		stocks.insertMagazie("Depozit " + tag, "", "", "", "", false, "", "");

		// the same document holds a line of client Beta and one of client Beta Nord
		String invoiceFile = Files.writeString(dir.resolve("tranz_fact.txt"),
				"V" + tag + "|Beta|K" + tag + "||2||||8.40|10.00\n" + "V" + tag + "|Beta Nord|K" + tag + "||3||||12.61|15.00\n").toString();
		Vector<FacturaItemView> invoiceLines = new InvoiceFileParser().readLines(invoiceFile, "V" + tag, stocks.findStockItem("Depozit " + tag), 0.19, "Beta");
		assertEquals(1, invoiceLines.size(), "only the line of client Beta");
		assertEquals(2, invoiceLines.get(0).getCantitate(), 1e-9);
	}
}
