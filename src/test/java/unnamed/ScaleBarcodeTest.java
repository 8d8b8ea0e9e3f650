package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.IllegalComponentStateException;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The keystouch order screen with the code panel waiting for Enter (keysWaitForEnter) and warning
 * of unknown codes (keysWarningIfProductNotFound): a scale barcode (conf/scalebarcodepatterns.json,
 * "2" + digit + 5-digit product code + grams + check digit) typed key by key adds the product with
 * its weight at its price per kilogram, and no "Cod bare incorect" follows the accepted code.
 */
class ScaleBarcodeTest {

	@Test
	void aScaleBarcodeAddsItsWeighedLineWithNoFalseWarning() throws Exception {
		TestDatabase.start();
		Files.copy(Paths.get("conf/scalebarcodepatterns.json"), Paths.get("target/test-run/conf/scalebarcodepatterns.json"),
				StandardCopyOption.REPLACE_EXISTING);
		String u = "scale" + System.nanoTime();
		int waiterId, productId;
		String code;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			do {
				code = String.valueOf(10000 + (int) (Math.random() * 90000));
			} while (count(c, "select count(*) from products where cod_sync = '" + code + "' or cod = " + code) > 0);
			waiterId = TestDatabase.insert(c, "insert into users (login, password, name, status, virtual, is_god) values ('" + u + "', 'pw', '" + u + "', 1, 0, 0)");
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 1, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva, pret_kg) values (" + category + ", '" + u + "', 1, 1, 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, cod, cod_sync, label, short_label, sectie_label, status, to_print, uz_intern) values ("
					+ sub + ", " + code + ", '" + code + "', 'Telemea " + u + "', 'Telemea', 'bar', 1, 1, 0)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 40, 'Telemea', 1)");
		}
		StringUtils.consoleMode = true;
		RestLogic.getInstance();
		AppSettings2 settings = AppSettings2.getInstance();
		boolean onEnter = settings.processCodeOnEnter, warn = settings.warnInvalidBarcode;
		settings.processCodeOnEnter = true;
		settings.warnInvalidBarcode = true;
		KeysTouchMain.openTables = new Vector();
		KeysTouchMain.openTables.add(u);
		KeysTouchMain.treeSelection = new Vector();
		KeysTouchMain main = new KeysTouchMain();
		main.doStuff();
		AccessManager.getInstance().reload();
		main.waiter = AccessManager.getInstance().getUser(waiterId);
		assertNotNull(main.waiter);

		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		System.setOut(new PrintStream(shown, true));
		try {
			for (char ch : ("21" + code + "012506").toCharArray()) {
				main.handleKeyCode(KeyEvent.getExtendedKeyCodeForChar(ch), ch);
			}
			main.handleKeyCode(KeyEvent.VK_ENTER, '\n');
		} finally {
			System.setOut(out);
			settings.processCodeOnEnter = onEnter;
			settings.warnInvalidBarcode = warn;
		}
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("select quantity_float || ' x ' || ppu from sales where id_product = " + productId)) {
			rs.next();
			assertEquals("1.25 x 40", rs.getString(1));
			assertFalse(rs.next(), "more than one line");
		}
		assertFalse(shown.toString().contains(AppUtils.lookup(Messages.codBareIncorect)), shown.toString());
	}

	/**
	 * The price list's "Export cantar" -> "Aclas fisier XLS" with the scale on (scaleEnabled) and its program
	 * (cantarCmdLine, run in cantarDirectory), answered Yes on a display by AclasExport: the program is launched.
	 */
	@Test
	void theAclasExportLaunchesTheScaleProgramItOffers(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		TestDatabase.start();
		ConfigManager config = ConfigManager.getInstance();
		config.upsertConfig("scaleEnabled", "1");
		config.upsertConfig("cantarCmdLine", "touch lansat");
		config.upsertConfig("cantarDirectory", dir.toString());
		try {
			PersonsListsTest.onDisplay(dir, AclasExport.class);
		} finally {
			try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
				c.createStatement().execute("delete from configs where id_key in (select id from keys where label in ('scaleEnabled', 'cantarCmdLine', 'cantarDirectory'))");
			}
			config.getConfigDao().clearCache();
		}
		assertTrue(dir.resolve("lansat").toFile().exists(), new String(Files.readAllBytes(dir.resolve("out.txt"))));
	}

	/** Opens the price list's scale export menu, chooses "Aclas fisier XLS" and answers each dialog Yes or OK. */
	public static class AclasExport {
		public static void main(String[] args) throws Exception {
			TestDatabase.start();
			PersonsListsTest.CardImport.answer("", "Yes");
			UIManager.put("PopupMenuUI", PersonsListsTest.MenuSeen.class.getName());
			JButton button = new JButton("Export cantar");
			try {
				PricesReport.showScaleExportMenu(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false), button, RestLogic.getInstance());
			} catch (IllegalComponentStateException notShowing) {
			}
			try {
				for (java.awt.Component item : PersonsListsTest.MenuSeen.menu.getComponents()) {
					if ("Aclas fisier XLS".equals(((JMenuItem) item).getText())) {
						((JMenuItem) item).doClick();
					}
				}
			} finally {
				System.exit(0);
			}
		}
	}

	private static int count(Connection c, String sql) throws Exception {
		try (ResultSet rs = c.createStatement().executeQuery(sql)) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
