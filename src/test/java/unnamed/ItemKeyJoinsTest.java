package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Values of the front office's keyed items (ItemKey) read where their loaders put them: a section's
 * code (categories.cod, CategoryItem.code) in the products XML export and as the department code of
 * the categories the two product sheet imports make under it; a room marked out of order (tables.defect)
 * ticked "Defecta" on the reservation grid.
 */
class ItemKeyJoinsTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36).toUpperCase();

	/** The recipes panel's export (ExportRecipesListener): each section's element carries its code, by which the XML import finds it. */
	@Test
	void theProductsXmlExportWritesEachSectionsCode() throws Exception {
		TestDatabase.start();
		int code = 100000000 + (int) (System.nanoTime() % 400000000L);
		TestDatabase.insertId("insert into categories (cod, label, status) values (" + code + ", ? , 1) returning id", "S " + TAG);
		RestLogic logic = RestLogic.getInstance();
		// the program's temp folder, which it makes at start
		FileUtils.buildTempDir();
		String file = logic.exportProductsXml(new AcceptAllFilter(), new AcceptAllSelector(), new Vector<ItemKey>(logic.productCatalog.loadCategories(1)),
				new PaymentTypeProvider());
		String xml = new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
		assertTrue(xml.contains("<sectie cod=\"" + code + "\" label=\"S " + TAG + "\""), xml);
	}

	/** "Import produse si retetar XLS - fisiere separate" (ExcelImporter -> ProductSheetImporter): section, category, price, weight, product. */
	@Test
	void theSeparateFilesImportGivesTheNewCategoryItsSectionsCode(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		if ("0".equals(TestDatabase.one("select count(*) from tva where abs(cota - 0.09) < 0.0001"))) {
			TestDatabase.insertId("insert into tva (cota, casa_marcat) values (0.09, 'B') returning id", null);
		}
		File file = write(dir, new String[][] { { "SF" + TAG }, { "CF" + TAG }, { "12.5" }, { "250" }, { "Clatite " + TAG } });
		ExcelImporter.getInstance().importFiles(new File[] { file }, new Vector<String>());
		assertDepartmentIsSectionCode("CF" + TAG);
	}

	/** "Import produse si retete" (ImportProductsAction -> ExcelRowImporter): a header, then section | product | bar code | price. */
	@Test
	void theProductsAndRecipesImportGivesTheNewCategoryItsSectionsCode(@TempDir Path dir) throws Exception {
		TestDatabase.start();
		File file = write(dir, new String[][] { { "Sectie", "Produs", "Cod bare", "Pret" }, { "SR" + TAG, "PR" + TAG, "BR" + TAG, "5" } });
		ExcelExporter.readWorkbook(file, new ExcelRowImporter(ExcelImporter.getInstance(), ProductManager.getInstance(), RestLogic.copyCount(), StockLogic.getInstance()));
		assertDepartmentIsSectionCode("PR" + TAG);
	}

	/** The reservation grid (ListaRezervariPanel -> buildOccupancyRows) of a location whose room is stored out of order. */
	@Test
	void aRoomOutOfOrderIsTickedDefectaOnTheReservationGrid() throws Exception {
		TestDatabase.start();
		int location = TestDatabase.insertId("insert into locations (name, status) values (?, 1) returning id", "H" + TAG);
		// as the grid's "Defecta" cell stores it (ReservationTableModel -> updateDefectStatement)
		TestDatabase.insertId("insert into tables (id_locatie, label, status, virtuala, pozitie, defect) values (" + location + ", ?, 1, 0, 1, 1) returning id", "H" + TAG + "-1");
		Hashtable params = new Hashtable();
		params.put(DisplayKeys.locationKey, new ListItem2(location, "H" + TAG, 0, true, "", true, false, ""));
		Vector<RoomRow> rows = HotelManager.getInstance().buildOccupancyRows(params, HotelManager.buildTimeSlots(DateUtils.addDaysFixed(new java.util.Date(), 1),
				DateUtils.addDaysFixed(new java.util.Date(), 2)));
		assertTrue(rows.elementAt(0).pinned);
	}

	private static File write(Path dir, String[][] rows) throws Exception {
		File file = dir.resolve("produse.xls").toFile();
		WritableWorkbook wb = Workbook.createWorkbook(file);
		WritableSheet sheet = wb.createSheet("Foaie", 0);
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++)
				sheet.addCell(new Label(c, r, rows[r][c]));
		wb.write();
		wb.close();
		return file;
	}

	/** The category's department code is the code of the section it was made under. */
	private static void assertDepartmentIsSectionCode(String category) throws Exception {
		assertEquals("t", TestDatabase.one("select s.cod_departament = c.cod::text from subcategories s join categories c on c.id = s.id_category where s.label = '"
				+ category + "'"));
	}
}
