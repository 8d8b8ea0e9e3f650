package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.productbarcodeserver.ProductBarcodeBean;
import ro.ixsanix.stocks.StockLogic;

/**
 * Products read from files in the layouts the program itself writes: the actions panel's "Import
 * produse excel" (PriceListImportAction) reads the products export's sheet (ProductExportSheet), the
 * stock view's "Importa produse JSON din InventoryScanTool" (ImportJsonAction2) reads the products
 * as the bar code server hands them out (ProductBarcodeBean). Then the actions panel's other product
 * files: "Import produse si retetar XLS - fisiere separate" (MultiFileImportAction -> ExcelImporter),
 * "Modifica preturi" (RestGuiUtils.importPrices -> RestLogic.importPriceFile) and "Import produse xml"
 * (ProductImportAction -> XmlImportHandler).
 */
class ProductFileImportTest {

	@Test
	void theProductsExcelImportRepricesAProductByItsCodeAndAddsANewOne(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		RestLogic logic = RestLogic.getInstance();
		ProductManager catalog = ProductManager.getInstance();
		long n = System.nanoTime();
		String tag = "xls-" + n;
		int code = 500000000 + (int) (n % 400000000L), newCode = code + 1;
		int sectionId = catalog.insertCategorySafe("S " + tag, "", "");
		int categoryId = catalog.saveSubCategory(sectionId, "C " + tag, 0xFFFFFF, String.valueOf(sectionId), 1, false, 0.0);
		int productId = logic.saveOrder(categoryId, "P " + tag, 10.0, new Vector(), code, "P", "P", "", "", "", false, false, false,
				new Vector(), null, String.valueOf(code), new Vector<String>(), 1);

		// the export's header and columns: section, category, code, bar code, product, price
		File file = dir.resolve("Produse.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet sheet = wb.createSheet(UiStrings.produse, 0);
		String[][] rows = { new ProductExportSheet(logic).getHeaders(), { "S " + tag, "C " + tag, "" + code, "null", "P2 " + tag, "12.50" },
				{ "S2 " + tag, "C2 " + tag, "" + newCode, "B" + n, "N " + tag, "7.25" } };
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++)
				sheet.addCell(new Label(c, r, rows[r][c]));
		wb.write();
		wb.close();

		new PriceListImportAction(null, new JPanel()).importFile(file);

		assertEquals(12.5, logic.getPriceSafe(productId), 0.001, "repriced");
		assertEquals("P2 " + tag, catalog.findProductByCodeSafe("" + code).getName());
		Product added = catalog.findProductByBarcode("B" + n);
		assertNotNull(added, "new product with its bar code");
		assertEquals("N " + tag, added.getName());
		assertEquals(newCode, added.getCod());
		assertEquals(7.25, logic.getPriceSafe(added.getId()), 0.001);
		assertEquals(catalog.findSubCategoryByCodesSafe("C2 " + tag, "S2 " + tag).id, added.getIdCategorie(), "in its new category and section");
	}

	@Test
	void theInventoryScanToolProductsJsonAddsTheProductsWithTheirPrices(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		long n = System.nanoTime();
		ProductBarcodeBean bean = new ProductBarcodeBean();
		bean.setBarcode("J" + n);
		bean.setSectie("SJ " + n);
		bean.setCategorie("CJ " + n);
		bean.setNumeProdus("Suc " + n);
		bean.setNumeCasa("Suc");
		bean.setNumeSectie("Bar");
		bean.setUnitateMasura("buc");
		bean.setPret(6.5);
		String file = Files.write(dir.resolve("produse.json"), new Gson().toJson(new ProductBarcodeBean[] { bean }).getBytes(StandardCharsets.UTF_8)).toString();

		assertTrue(StockLogic.getInstance().importJsonFile(file, new Timestamp(System.currentTimeMillis())));

		ProductManager catalog = ProductManager.getInstance();
		Product added = catalog.findProductByBarcode("J" + n);
		assertNotNull(added, "the product, found by its bar code");
		assertEquals("Suc " + n, added.getName());
		assertEquals(6.5, RestLogic.getInstance().getPriceSafe(added.getId()), 0.001);
		assertEquals(catalog.findSubCategoryByCodesSafe("CJ " + n, "SJ " + n).id, added.getIdCategorie());
	}

	@Test
	void theSeparateFilesXlsImportWritesTheProductWithItsWeightAndRecipe(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		// the categories it makes take the 9% VAT rate
		if ("0".equals(TestDatabase.one("select count(*) from tva where abs(cota - 0.09) < 0.0001"))) {
			TestDatabase.insertId("insert into tva (cota, casa_marcat) values (0.09, 'B') returning id", null);
		}
		// one product a sheet: section, category, price, weight, product, a header, then ingredient | quantity
		File file = dir.resolve("produse.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet sheet = wb.createSheet("Clatite", 0);
		String[][] rows = { { "S" + tag }, { "C" + tag }, { "12.5" }, { "250" }, { "Clatite " + tag }, { "Ingredient", "Cantitate" }, { "Faina " + tag, "0.1" } };
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++)
				sheet.addCell(new Label(c, r, rows[r][c]));
		wb.write();
		wb.close();

		Vector<String> messages = new Vector<String>();
		ExcelImporter.getInstance().importFiles(new File[] { file }, messages);

		assertEquals("[]", messages.toString());
		String id = TestDatabase.one("select id from products where label = 'Clatite " + tag + "'");
		assertEquals("250", TestDatabase.one("select m.value from mapping_product_attribute m join product_attribute a on a.id = m.id_attribute"
				+ " where a.label = 'gramaj' and m.id_product = " + id));
		// its recipe line (ingredient names are kept lower-case)
		assertEquals("0.1", TestDatabase.one("select r.quantity from recipes r join stocks s on s.id = r.id_stock where s.label = 'faina " + tag + "'"));
	}

	@Test
	void thePriceFileSavesEachTagsPriceAndQuantity(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		RestLogic logic = RestLogic.getInstance();
		ProductManager catalog = ProductManager.getInstance();
		String tag = Long.toString(System.nanoTime(), 36);
		int sectionId = catalog.insertCategorySafe("S " + tag, "", "");
		int categoryId = catalog.saveSubCategory(sectionId, "C " + tag, 0xFFFFFF, String.valueOf(sectionId), 1, false, 0.0);
		int code = 100000000 + (int) (System.nanoTime() % 400000000L);
		int productId = logic.saveOrder(categoryId, "P " + tag, 8.0, new Vector(), code, "P", "P", "", "", "", false, false, false,
				new Vector(), null, String.valueOf(code), new Vector<String>(), 1);
		// the shipped price-line pattern: category | product | base price, then quantity | price of each tag
		String file = Files.writeString(dir.resolve("preturi.txt"), "C " + tag + "|P " + tag + "|8|1|7.5|5|7|10|6.5|20|6\n").toString();
		List<String> errors = new ArrayList<String>();

		logic.importPriceFile(errors, file);

		assertEquals("[]", errors.toString());
		assertEquals("SITE0 7.5 x 1, SITE1 7 x 5, SITE2 6.5 x 10, SITE3 6 x 20", TestDatabase.one("select string_agg(tagname || ' ' || price || ' x ' || qty, ', '"
				+ " order by tagname) from price_tags where product_id = " + productId));
	}

	@Test
	void theProductsXmlFindsAnImportedSectionByItsCode(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		int code = 100000000 + (int) (System.nanoTime() % 400000000L);
		for (String label : new String[] { "Bar " + tag, "Bar nou " + tag }) {
			String file = Files.writeString(dir.resolve("produse.xml"), "<?xml version=\"1.0\"?>\n<produse><sectie label=\"" + label + "\" cod=\"" + code
					+ "\"></sectie></produse>\n").toString();
			AppUtils.parseXml(new XmlImportHandler(), file);
		}
		assertEquals("Bar nou " + tag, TestDatabase.one("select string_agg(label, ', ') from categories where cod = " + code), "one section, renamed");
	}
}
