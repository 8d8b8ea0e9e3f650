package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.admin.meniuri.AddMeniuPanel;
import ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriHolderPanel;
import ro.ixsanix.restaurant.gui.admin.meniuri.MeniuriPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * Menus as the menus screen saves their lines (MeniuSaveListener -> RestLogic.updateLine: menu,
 * subcategory, product, option, price, quantity): the order screen's "Meniu" button
 * (MenuAddAction) takes from each line its product (orderId), the quantity per menu (unitPrice)
 * and the price (PriceService, the product's own price for a line without one), a whole
 * subcategory giving each of its products; the menu PDF (renderMenuPdf) lists each product under
 * its own subcategory; the inside menu export (module insidemenu) gives a product the price of
 * the channel's line. A menu saved once through the editor of "Meniuri si optiuni" is in its
 * "Meniuri" tab and found by its label.
 */
class MenuTest {
	private static final String TAG = Long.toString(System.nanoTime(), 36);

	private static int category, ciorbe, cafea, burta, espresso, latte;

	private static synchronized void catalog() throws Exception {
		TestDatabase.start();
		if (category > 0) {
			return;
		}
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			category = TestDatabase.insert(c, "insert into categories (label, status) values ('Meniu " + TAG + "', 1)");
			ciorbe = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, nr_ordine) values (" + category + ", 'Ciorbe " + TAG + "', 1, 1)");
			cafea = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, nr_ordine) values (" + category + ", 'Cafea " + TAG + "', 1, 2)");
			burta = product(c, ciorbe, "Ciorba de burta " + TAG, 18.5);
			espresso = product(c, cafea, "Espresso " + TAG, 7);
			latte = product(c, cafea, "Latte " + TAG, 9);
		}
	}

	private static int product(Connection c, int sub, String name, double price) throws Exception {
		int id = TestDatabase.insert(c, "insert into products (id_subcategory, label, short_label, sectie_label, status, uz_intern) values (" + sub + ", '" + name + "', '" + name + "', 'Bucatarie', 1, 0)");
		TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + id + ", " + price + ", '" + name + "', 1)");
		return id;
	}

	private static int menu(RestLogic logic, String name) throws Exception {
		int menu, fel1, fel2;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			menu = TestDatabase.insert(c, "insert into meniuri (label, activ, status, zile, orastart, orastop, cod_sync) values ('" + name + "', 1, 1, '1234567', '00:00', '23:59', '')");
			fel1 = TestDatabase.insert(c, "insert into optiuni (label) values ('Fel 1 " + TAG + "')");
			fel2 = TestDatabase.insert(c, "insert into optiuni (label) values ('Cafea " + TAG + "')");
		}
		logic.updateLine(menu, -1, burta, fel1, 10.0, 1);
		// the whole Cafea subcategory, 2 of each, at the products' own prices
		logic.updateLine(menu, cafea, -1, fel2, -1, 2);
		return menu;
	}

	@Test
	void aMenuSavedOnceThroughTheEditorIsListedAndFoundByItsLabel() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		// "Meniuri si optiuni" as AccessManager.fillTabs builds it: the list tab and the editor tab
		MeniuriHolderPanel holder = new MeniuriHolderPanel();
		holder.doStuff();
		JTabbedPane tabs = (JTabbedPane) holder.getComponent(0);
		MeniuriPanel list = (MeniuriPanel) tabs.getComponentAt(0);
		AddMeniuPanel editor = (AddMeniuPanel) tabs.getComponentAt(1);
		Vector<JTextField> fields = new Vector<>();
		for (Component c : TouchScreensTest.all(editor)) {
			if (c instanceof JTextField) {
				fields.add((JTextField) c);
			}
		}
		// Nume, Zile, Ora start, Ora stop
		fields.get(0).setText("Meniu seara " + TAG);
		fields.get(1).setText("1,2");
		fields.get(2).setText("18:00");
		fields.get(3).setText("22:00");
		TouchScreensTest.button(editor, Messages.salveaza).doClick();
		int id = RestLogic.getInstance().findIdByName("Meniu seara " + TAG);
		assertTrue(id > 0);
		boolean listed = false;
		for (Object row : MeniuriPanel.getTableModel(list).data) {
			listed |= ((ProductRecord2) row).stockLevel == id && ((ProductRecord2) row).active;
		}
		assertTrue(listed);
	}

	@Test
	void theMenuButtonAddsTheMenusProductsAtTheirMenuPricesAndQuantities() throws Exception {
		catalog();
		RestLogic logic = RestLogic.getInstance();
		int menu = menu(logic, "Meniul zilei " + TAG);

		// MenuAddAction for 3 menus: each line's product, quantity and price as it hands them to addProductWithPrices
		Map<String, String> added = new TreeMap<>();
		for (Object g : logic.getAuxLines(menu)) {
			for (OrderLine2 line : logic.getStockLines(menu, ((NamedOption) g).id)) {
				Product p = ProductManager.getInstance().getCachedProductSafe(line.orderId);
				assertNotNull(p, "no product for the menu line " + line.productName);
				assertEquals(p.getName(), line.productName);
				added.put(p.getName(), line.unitPrice * 3 + " x " + PriceService.getInstance().getPriceSafely(line, p.getId()));
			}
		}
		assertEquals("{Ciorba de burta " + TAG + "=3.0 x 10.0, Espresso " + TAG + "=6.0 x 7.0, Latte " + TAG + "=6.0 x 9.0}", added.toString());
	}

	@Test
	void theMenuPdfListsEachProductUnderItsOwnSubcategory() throws Exception {
		catalog();
		// the shipped templates, in the launch folder's conf/
		for (String template : new String[] { "meniu.txt", "meniu_pagina.txt", "meniu_produs.txt" }) {
			Files.copy(new File("conf", template).toPath(), new File("target/test-run/conf", template).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		new File(FileUtils.getTempDir()).mkdirs();
		String pdf = RestLogic.getInstance().renderMenuPdf(category);
		assertNotNull(pdf);
		new File(pdf).delete();
		String fo = new String(Files.readAllBytes(new File(FileUtils.getTempDir(), "meniu.fo").toPath()), "UTF-8");
		int ciorbeAt = fo.indexOf("Ciorbe " + TAG), cafeaAt = fo.indexOf("Cafea " + TAG);
		assertTrue(ciorbeAt >= 0 && ciorbeAt < cafeaAt, fo);
		assertTrue(fo.indexOf("Ciorba de burta " + TAG) > ciorbeAt && fo.indexOf("Ciorba de burta " + TAG) < cafeaAt, fo);
		assertTrue(fo.indexOf("Espresso " + TAG) > cafeaAt && fo.indexOf("Latte " + TAG) > cafeaAt, fo);
		assertTrue(fo.contains("Espresso " + TAG + " <fo:leader leader-pattern=\"dots\"/> 7.00 lei"), fo);
	}

	@Test
	void theInsideMenuExportGivesTheProductsTheChannelsPrices() throws Exception {
		catalog();
		menu(RestLogic.getInstance(), "Livrare " + TAG);
		File products = new File(FileUtils.getTempDir(), "products.json");
		products.delete();
		new File(FileUtils.getTempDir()).mkdirs();
		// module insidemenu, as -modules starts it
		new ro.ixsanix.restaurant.modules.insidemenu.Module().setParameters(new String[0], new Hashtable());
		assertTrue(new File(FileUtils.getTempDir(), "filters.json").exists() && new File(FileUtils.getTempDir(), "menus.json").exists());
		Map<String, String> prices = new TreeMap<>();
		for (JsonElement cat : JsonParser.parseString(new String(Files.readAllBytes(products.toPath()), "UTF-8")).getAsJsonArray()) {
			for (JsonElement sub : cat.getAsJsonObject().getAsJsonArray("sections")) {
				for (JsonElement item : sub.getAsJsonObject().getAsJsonArray("items")) {
					String name = item.getAsJsonObject().getAsJsonObject("localizedNames").get("RO").getAsString();
					JsonObject channel = item.getAsJsonObject().getAsJsonObject("attributes").getAsJsonObject("DeverTopMenu");
					if (name.endsWith(TAG)) {
						prices.put(name, channel.get("PRICES") + " x " + channel.get("WEIGHT_MODIFIER"));
					}
				}
			}
		}
		assertEquals("{Ciorba de burta " + TAG + "=10.0 x 1.0, Espresso " + TAG + "=7.0 x 2.0, Latte " + TAG + "=9.0 x 2.0}", prices.toString());
	}

	@Test
	void theInsideMenuExportIsWrittenWhenAChannelHoldsAProductOfADeactivatedSubcategory() throws Exception {
		catalog();
		int menu = menu(RestLogic.getInstance(), "Terasa " + TAG), sub, desert, option;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			// as the subcategories screen deactivates one: the catalog leaves its products out
			sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, nr_ordine) values (" + category + ", 'Deserturi " + TAG + "', 2, 3)");
			desert = product(c, sub, "Papanasi " + TAG, 21);
			option = TestDatabase.insert(c, "insert into optiuni (label) values ('Desert " + TAG + "')");
		}
		RestLogic.getInstance().updateLine(menu, -1, desert, option, 20.0, 1);
		File products = new File(FileUtils.getTempDir(), "products.json");
		products.delete();
		new File(FileUtils.getTempDir()).mkdirs();
		new ro.ixsanix.restaurant.modules.insidemenu.Module().setParameters(new String[0], new Hashtable());
		String json = new String(Files.readAllBytes(products.toPath()), "UTF-8");
		assertTrue(json.contains("Ciorba de burta " + TAG) && !json.contains("Papanasi " + TAG), json);
	}
}
