package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.PowerSearchProduct;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.ShowRecipeDialog;
import ro.ixsanix.restaurant.gui.admin.recipe.AddRecipePanel;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The products screen's catalog: a section (SectionSaveAction), a category in it (CategorySaveAction)
 * and a product with its price and barcode (RecipeSaveListener2's new-product branch) are saved; the
 * order screens then find the product by its code (KeysTouchMain.processCode), by its barcode
 * (OrderPanel's import, BarcodeSearchListener2) and in their search list, with its price; once the
 * product is deleted (RecipeDeleteListener) none of these finds it any more.
 */
class ProductCatalogTest {

	@Test
	void aSavedProductIsFoundByCodeAndBarcodeUntilItIsDeactivated() throws Exception {
		TestDatabase.start();
		AppSettings2.getInstance().load();
		RestLogic logic = RestLogic.getInstance();
		ProductManager catalog = ProductManager.getInstance();

		long n = System.nanoTime();
		String tag = "catalog-test-" + n;
		int code = 500000000 + (int) (n % 400000000L);
		String barcode = "594" + n;

		// SectionSaveAction, then CategorySaveAction with the section chosen (VAT id 1, no price per kg)
		int sectionId = catalog.insertCategorySafe(tag, "", "");
		assertTrue(sectionId > 0, "section saved");
		int subcategoryId = catalog.saveSubCategory(sectionId, tag, 0xFF00FF, String.valueOf(sectionId), 1, false, 0.0);
		assertTrue(subcategoryId > 0, "category saved");

		// RecipeSaveListener2, new product: the code is also the sync code, the barcodes come from
		// the form's barcode holder
		Vector<String> barcodes = new Vector<String>();
		barcodes.add(barcode);
		int productId = logic.saveOrder(subcategoryId, tag, 12.5, new Vector(), code, tag, tag, "", "", "",
				false, false, false, new Vector(), null, String.valueOf(code), barcodes, 2);
		assertTrue(productId > 0, "product saved");

		Product byCode = catalog.findProductByCodeSafe(String.valueOf(code));
		assertNotNull(byCode, "found by code");
		assertEquals(productId, byCode.getId());
		assertEquals(tag, byCode.getName());
		assertEquals(code, byCode.getCod());

		Product byBarcode = catalog.findProductByBarcode(barcode);
		assertNotNull(byBarcode, "found by barcode");
		assertEquals(productId, byBarcode.getId());
		assertEquals(subcategoryId, byBarcode.getIdCategorie());

		assertEquals(12.5, logic.getPriceSafe(productId), 0.001, "price");
		assertTrue(inSearchList(catalog, productId), "in the order screens' search list");
		assertTrue(markedForSync(productId), "marked for sync (sync_trigger)");

		// RecipeDeleteListener
		logic.deleteProduct(byCode);

		assertNull(catalog.findProductByCodeSafe(String.valueOf(code)), "deactivated, not found by code");
		assertNull(catalog.findProductByBarcode(barcode), "deactivated, not found by barcode");
		assertTrue(!inSearchList(catalog, productId), "deactivated, out of the search list");
	}

	/** A product deactivated without the cache being told leaves the search list at the next forced refresh. */
	@Test
	void aForcedRefreshDropsADeactivatedProductFromTheSearchList() throws Exception {
		TestDatabase.start();
		ProductManager catalog = ProductManager.getInstance();
		String tag = "refresh-test-" + System.nanoTime();
		int code = 500000000 + (int) (System.nanoTime() % 400000000L);
		int sectionId = catalog.insertCategorySafe(tag, "", "");
		int subcategoryId = catalog.saveSubCategory(sectionId, tag, 0xFF00FF, String.valueOf(sectionId), 1, false, 0.0);
		Vector<String> barcodes = new Vector<String>();
		barcodes.add("595" + System.nanoTime());
		int productId = RestLogic.getInstance().saveOrder(subcategoryId, tag, 12.5, new Vector(), code, tag, tag, "", "", "",
				false, false, false, new Vector(), null, String.valueOf(code), barcodes, 2);
		catalog.refreshPowerSearchProducts(true);
		assertTrue(inSearchList(catalog, productId), "in the search list");
		ConnectionPool pool = ConnectionPool.peekInstance();
		catalog.deleteProduct(catalog.findProductByCodeSafe(String.valueOf(code)));
		pool.commitConnection();
		pool.releaseConnection();
		catalog.refreshPowerSearchProducts(true);
		assertTrue(!inSearchList(catalog, productId), "out of the search list after the forced refresh");
	}

	/** The recipe form's Salveaza (RecipeSaveListener2) refuses a new product whose code another product already has. */
	@Test
	void theRecipeFormRefusesACodeAlreadyUsed() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		ProductManager catalog = ProductManager.getInstance();
		String tag = "cod-test-" + System.nanoTime();
		int code = 500000000 + (int) (System.nanoTime() % 400000000L);
		int sectionId = catalog.insertCategorySafe(tag, "", "");
		int subcategoryId = catalog.saveSubCategory(sectionId, tag, 0xFF00FF, String.valueOf(sectionId), 1, false, 0.0);
		RestLogic.getInstance().saveOrder(subcategoryId, tag, 12.5, new Vector(), code, tag, tag, "", "", "",
				false, false, false, new Vector(), null, String.valueOf(code), new Vector<String>(), 5);
		AddRecipePanel form = new AddRecipePanel(new CategoryItem(sectionId, tag, 0, "", ""));
		AddRecipePanel.refreshForm(form);
		AddRecipePanel.getNameField(form).setText(tag + "-2");
		AddRecipePanel.getPriceField(form).setText("9");
		AddRecipePanel.getCodeField(form).setText(String.valueOf(code));
		JComboBox types = AddRecipePanel.getTypeCombo(form);
		for (int i = 0; i < types.getItemCount(); i++) {
			if (String.valueOf(types.getItemAt(i)).equals("Produse finite")) {
				types.setSelectedIndex(i);
			}
		}
		AddRecipePanel.getSaveButton(form).doClick();
		assertNull(catalog.findFirstProduct(tag + "-2"), "not saved under a code in use");
		// the form offers the next free code: saved with it
		AddRecipePanel.getSaveButton(form).doClick();
		assertEquals(catalog.getNextIdSafe() - 1, catalog.findFirstProduct(tag + "-2").getCod());
	}

	/** The recipe list panel (ShowRecipeDialog) builds and loads its rows through the program's logic. */
	@Test
	void theRecipeListPanelLoadsItsRows() throws Exception {
		TestDatabase.start();
		RestLogic.getInstance();
		ShowRecipeDialog recipe = new ShowRecipeDialog();
		recipe.doStuff();
		assertEquals(0, ShowRecipeDialog.getTableModel(recipe).getRowCount());
	}

	private static boolean markedForSync(int productId) throws Exception {
		ConnectionPool pool = ConnectionPool.peekInstance();
		PreparedStatement ps = pool.getConnection().connection.prepareStatement(
				"select sync from sync_trigger where id_data = ? and data_type = 'PRODUCT'");
		try {
			ps.setInt(1, productId);
			ResultSet rs = ps.executeQuery();
			return rs.next() && rs.getBoolean("sync");
		} finally {
			ps.close();
			pool.commitConnection();
			pool.releaseConnection();
		}
	}

	private static boolean inSearchList(ProductManager catalog, int productId) {
		for (PowerSearchProduct p : catalog.getPowerSearchProducts()) {
			if (p.getId() == productId) {
				return true;
			}
		}
		return false;
	}
}
