package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;

import org.junit.jupiter.api.Test;

import ro.ixsanix.print.printers.DirectNewAsciiPrinter;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The bill's header lines: with the settings screen's "nota: print table" and "nota: print waiter"
 * (notaPrintMasa, notaPrintOspatar, shipped off) switched on, RestLogic's bill prints the table and
 * the waiter under the title the messages ship (print_nota_waiter_title).
 */
class BillHeaderTest {
	private static final String U = "bht" + System.nanoTime();

	@Test
	void theShippedKeysSwitchOnTheBillsTableAndWaiterLines() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		// as AppBootstrap loads the messages
		Translations.getInstance();
		for (String template : new String[] { "nota.txt", "nota_line.txt" }) {
			Files.copy(Paths.get("conf", template), Paths.get("target/test-run/conf", template), StandardCopyOption.REPLACE_EXISTING);
		}
		int waiter, table, product;
		try (Connection c = TouchScreensTest.connect()) {
			waiter = TouchScreensTest.waiter(c, U, "", "");
			c.createStatement().executeUpdate("update users set cod_unic = 'W" + U + "' where id = " + waiter);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, 'L" + U + "', 1)");
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", 'T" + U + "', 0, 1, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + U + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, '1')");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + category + ", '" + U + "', 1, " + tva + ")");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, sectie_label, status) values (" + sub + ", 3, 'P" + U + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 4, '" + U + "', 1)");
		}
		AccessManager.getInstance().reload();
		RestLogic logic = RestLogic.getInstance();
		logic.clDaoFactory = PrinterManager.getInstance();
		PriceInfo t = logic.findTable(table);
		Order order = TestDatabase.sendLine(table, waiter, product, 1.0, 4);

		File out = new File("target/test-run/nota-" + U + ".txt").getAbsoluteFile();
		DirectNewAsciiPrinter printer = new DirectNewAsciiPrinter();
		printer.setDirectPrinterParams("file:" + out.getPath());
		ConfigManager config = ConfigManager.getInstance();
		config.setConfigValueSafe("notaPrintMasa", "1");
		config.setConfigValueSafe("notaPrintOspatar", "1");
		AppSettings3.getInstance().load();
		try {
			logic.printOrder(order, t, printer);
		} finally {
			config.setConfigValueSafe("notaPrintMasa", "0");
			config.setConfigValueSafe("notaPrintOspatar", "0");
			AppSettings3.getInstance().load();
		}
		for (int i = 0; i < 100 && !out.isFile(); i++) {
			Thread.sleep(100);
		}
		String bill = new String(Files.readAllBytes(out.toPath()));
		assertTrue(bill.matches("(?s).*\nMasa: +\\S*T" + U + ".*"), bill);
		assertTrue(bill.contains("\nOspatar: " + AccessManager.getInstance().getUser(waiter).code), bill);
	}
}
