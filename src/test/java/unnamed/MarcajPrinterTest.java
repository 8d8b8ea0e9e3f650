package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.clinica.ClinicaMainPanel;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Marcaj on an order screen built on OrderPanel3 (the clinic's) while the section of the table's
 * location has its ticket printer (printer_categories, a file printer of this computer): the
 * ticket holds the lines sent.
 */
class MarcajPrinterTest {
	private static final String U = "mp" + System.nanoTime();
	private static String before;

	@Test
	void marcajPrintsTheSectionsTicketOnThePrinterMappedAtTheTablesLocation() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		File ticket = new File("target/test-run/" + U + "/tichet.txt").getAbsoluteFile();
		ticket.getParentFile().mkdirs();
		int tableId, product;
		try (Connection c = TouchScreensTest.connect()) {
			TouchScreensTest.waiter(c, U, "1234", "C" + U);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + U + "', 1)");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + U + "', 0, 1, 1)");
			int section = TestDatabase.insert(c, "insert into categories (cod, label, status) values (1, 'Bar " + U + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, '1')");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + section + ", 'Cafea " + U + "', 1, " + tva + ")");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, status) values (" + sub + ", 1, 'Cappuccino', 'Cappuccino', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 9, 'Cappuccino', 1)");
			int machine = TestDatabase.insert(c, "insert into network (name) values ('" + U + "')");
			int printer = TestDatabase.insert(c, "insert into printers (label, classname, id_machine, printer_connection_type) values ('Tichete" + U + "', 'DirectNewAsciiPrinter', " + machine + ", 'DIRECTLY_TO_DEVICE')");
			TestDatabase.insert(c, "insert into printer_categories (id_printer, id_category, id_locatie) values (" + printer + ", " + section + ", " + location + ")");
		}
		ConfigManager config = ConfigManager.getInstance();
		before = config.getStringOrDefault("printerDirect2DeviceConfiguration", "");
		config.setConfigValueSafe("printerDirect2DeviceConfiguration", "Tichete" + U + "=file:" + ticket);
		AppSettings2.getInstance().load();
		AccessManager.getInstance().reload();
		// as AppBootstrap names the computer after -name and AppStarter wires the printers
		AppUtils.label = U;
		RestLogic logic = RestLogic.getInstance();
		PrinterManager printers = PrinterManager.getInstance();
		printers.configStore = ProductManager.getInstance();
		printers.discoverPrinters();
		printers.printerFilter = new RestLogicSource(logic);
		logic.clDaoFactory = printers;

		// the operator on the table, two Cappuccino, Marcaj
		TouchMain2.locations = new Vector();
		TouchMain2.orderTypes = new Vector();
		ClinicaMainPanel main = new ClinicaMainPanel();
		main.doStuff();
		main.waitersPanel.tipLocatie = 1;
		main.selectTable(logic.findTable(tableId));
		TouchScreensTest.waiterButton(main.waitersPanel, "login-" + U).doClick();
		TouchScreensTest.press(main.waitersPanel, "1", "2", "3", "4", "OK");
		OrderPanel3 screen = main.orderPanel;
		screen.addProductWithQuantity(logic.productCatalog.getCachedProduct(product), 1, screen);
		screen.addProductWithQuantity(logic.productCatalog.getCachedProduct(product), 1, screen);
		screen.placeOrder(true, screen, false);

		String text = "";
		for (int i = 0; i < 50 && !text.contains("Cappuccino"); i++) {
			Thread.sleep(100);
			text = ticket.exists() ? new String(Files.readAllBytes(ticket.toPath())) : "";
		}
		// the two lines sent
		assertEquals(2, text.split("1\\.000 \\* Cappuccino", -1).length - 1, "ticket: " + text);
	}

	@AfterAll
	static void restore() {
		if (before != null) {
			ConfigManager.getInstance().setConfigValueSafe("printerDirect2DeviceConfiguration", before);
			AppSettings2.getInstance().load();
		}
	}
}
