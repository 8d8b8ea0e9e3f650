package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collection;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.printers.DirectNewAsciiPrinter;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * AppSettings3 and AppSettings2 fields that the screens and RestLogic read take the value of the
 * setting the schema ships under its own key (the one the settings screen shows), and follow it
 * when that row is saved and the settings are reloaded as the settings screen reloads them
 * (ConfigSaveListener: notify 101).
 */
class SettingsPairsTest {

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
	}

	/** Saves one setting's row and reloads the settings the way the settings screen does. */
	private static void save(String key, String value) {
		ConfigManager.getInstance().setConfigValueSafe(key, value);
		ConfigManager.getInstance().notifyListeners(101);
	}

	@Test
	void theScreensFieldsFollowTheShippedSettings() {
		AppSettings3 settings = AppSettings3.getInstance();
		// a new install: the fast sale's +1 button off, the catalog's first level -1 rows, no
		// limit on a bill's value, the PDA menu's 5 tables a row (the code's default)
		assertFalse(settings.showPlus1Button);
		assertEquals(-1, settings.sectionRows);
		assertEquals(-1.0, settings.noteLimit);
		assertEquals(5, settings.tablesPerRow);
		try {
			save("showQtyPlusOneButton", "1");
			save("selector2Level1LinesPerPage", "3");
			save("notaMaxValue", "250");
			assertTrue(settings.showPlus1Button);
			assertEquals(3, settings.sectionRows);
			assertEquals(250.0, settings.noteLimit);
		} finally {
			save("showQtyPlusOneButton", "0");
			save("selector2Level1LinesPerPage", "-1");
			save("notaMaxValue", "-1");
		}
	}

	@Test
	void aCardTopUpValueTakenOutOfItsSettingIsGoneAfterTheReload() {
		AppSettings2 settings = AppSettings2.getInstance();
		try {
			// a top-up of 100.00 sells product 102 and one of 50.00 product 101; then 100.00 is taken out
			save("alimentareContTvzCodProdus", "50=101,100=102");
			save("alimentareContTvzCodProdus", "50=101");
			assertEquals("{50.0=101}", settings.tvzPricePerValue.toString());
		} finally {
			save("alimentareContTvzCodProdus", "");
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void theShippedMarcajSmsSettingSendsTheMarcajTicketBySms() throws Exception {
		String tag = "h2s" + System.nanoTime();
		AccessManager.getInstance().createUser("Chelner " + tag, "pw", tag, 0, new Vector(), new Vector(), "", "", "");
		User2 waiter = AccessManager.getInstance().getStatements().findUserByLogin(tag);
		int tableId;
		int productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + tag + "')");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + tag + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + tag + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + tag + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Ciorba " + tag + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 18, 'Ciorba " + tag + "', 1)");
		}
		// the section's ticket printer (conf/bon.txt), writing to a file
		for (String template : new String[] { "bon.txt", "bon_line.txt" }) {
			Files.copy(Paths.get("conf", template), Paths.get("target/test-run/conf", template), StandardCopyOption.REPLACE_EXISTING);
		}
		DirectNewAsciiPrinter printer = new DirectNewAsciiPrinter();
		printer.setDirectPrinterParams("file:" + new File("target/test-run/bon-" + tag + ".txt").getAbsolutePath());
		RestLogic logic = RestLogic.getInstance();
		ValueSetListener sender = logic.reportSender;
		// the droidsms module makes its sender RestLogic's report sender. RestLogic sends to the
		// smsDestinations list it took when it was built (a reload gives AppSettings2 a new list),
		// so the phone number goes into that list, as if it had been set when the program started.
		logic.reportSender = DroidSmsService.getInstance();
		Field recipients = RestLogic.class.getDeclaredField("messageRecipients");
		recipients.setAccessible(true);
		Collection<String> destinations = (Collection<String>) recipients.get(logic);
		String number = "07" + (System.nanoTime() % 100000000);
		destinations.add(number);
		try {
			save("smsSendAtMarcaj", "1");
			// the waiter's order on the table and its Marcaj, one line sent to the section's printer
			PriceInfo table = logic.findTable(tableId);
			Order order = logic.openOrder(table, waiter.id);
			Product product = logic.productCatalog.getCachedProduct(productId);
			Vector<OrderLine> lines = new Vector<>();
			lines.add(logic.createSale(product, 1.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 18, 0));
			logic.printOrder(lines, order, table, logic.productCatalog.findParentCategorySafe(product.getIdCategorie()), false, printer, (CutterSupport) room -> true);
			String sms = TestDatabase.one("select text from droid_sms where number = '" + number + "' and status = 1");
			assertNotNull(sms, "no SMS queued for the Marcaj");
			// the section's ticket: the waiter and the line sent
			assertTrue(sms.contains("Ospatar: Chelner " + tag) && sms.contains("1.000 * Ciorba"), sms);
		} finally {
			save("smsSendAtMarcaj", "0");
			destinations.remove(number);
			logic.reportSender = sender;
		}
	}
}
