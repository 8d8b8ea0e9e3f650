package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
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
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.fastsale.FastSaleMain;
import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;
import ro.ixsanix.restaurant.gui.retail.RetailTable;
import ro.ixsanix.restaurant.gui.touch.TouchMain;
import ro.ixsanix.restaurant.gui.touch2.TouchMain2;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The front-office screens driven through their own buttons and listeners, on a location with an
 * ordinary table, a section with a priced product and a waiter with password and card code: the
 * touch screen opens and its waiter logs in from the keypad, its Marcaj makes the order the one the
 * customer display shows and hands its lines to the serial display, keystouch's Inchide bon and fastsale's Nota close the order, the retail
 * lines table shows its lines and lets a line not saved yet be deleted, the delivery order screen keeps a cashed order's quantities.
 */
class TouchScreensTest {
	private static final String U = "tst" + System.nanoTime();
	private static RestLogic logic;
	private static int tableId;
	private static int waiterId;
	private static int productId;
	private static int fastsaleProductId;

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
		// the launch folder's conf/ holds the scale barcode patterns keystouch reads a code with
		Files.copy(Paths.get("conf/scalebarcodepatterns.json"), Paths.get("target/test-run/conf/scalebarcodepatterns.json"),
				StandardCopyOption.REPLACE_EXISTING);
		try (Connection c = connect()) {
			waiterId = waiter(c, U, "1234", "C" + U);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + U + "', 1)");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + U + "', 0, 1, 1)");
			int category = TestDatabase.insert(c, "insert into categories (cod, label, status) values (1, '" + U + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, '1')");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + category + ", '" + U + "', 1, " + tva + ")");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, sectie_label, status, to_print) values (" + sub + ", 1, '" + U + "', '" + U + "', 'bar', 1, 1)");
			fastsaleProductId = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, sectie_label, status, to_print) values (" + sub + ", 2, 'F" + U + "', 'F" + U + "', 'bar', 1, 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 7.5, '" + U + "', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + fastsaleProductId + ", 9, 'F" + U + "', 1)");
		}
		StringUtils.headless = true;
		logic = RestLogic.getInstance();
		assertNotNull(logic, "RestLogic.getInstance() failed, see target/test-run/test.log");
		// as AppStarter wires the bill printers and the promotions into the logic
		PrinterManager printers = PrinterManager.getInstance();
		printers.configStore = ProductManager.getInstance();
		printers.printerFilter = new RestLogicSource(logic);
		logic.clDaoFactory = printers;
		logic.dataSource = new PromotionSelector();
		AccessManager.getInstance().reload();
	}

	/** A waiter of group_fo_users with this password and card code (no unique code, as the users screen saves it); returns his id. */
	static int waiter(Connection c, String name, String password, String code) throws Exception {
		int id = TestDatabase.insert(c, "insert into users (login, password, name, cod_autentificare, cod_unic, status, virtual, is_god) values ('login-"
				+ name + "', '" + password + "', '" + name + "', '" + code + "', '', 1, 0, 0)");
		int key = TestDatabase.insert(c, "insert into keys (label) values ('group_fo_users')");
		int group = TestDatabase.insert(c, "insert into groups (id_key) values (" + key + ")");
		TestDatabase.insert(c, "insert into users_groups (id_user, id_group) values (" + id + ", " + group + ")");
		return id;
	}

	@Test
	void theTouchScreenOpensAndTheWaiterLogsInFromTheKeypad() throws Exception {
		AppSettings.getInstance().waiterLoginRequired = true;
		TouchMain.locations = new Vector();
		TouchMain.orders = new Vector();
		TouchMain main = new TouchMain();
		main.doStuff();
		main.table = logic.findTable(Integer.valueOf(tableId));
		main.showPanel(main.waitersPanel);

		waiterButton(main.waitersPanel, "login-" + U).doClick();
		press(main.waitersPanel, "9", "OK");
		assertSame(main.waitersPanel, main.getComponent(0));
		waiterButton(main.waitersPanel, "login-" + U).doClick();
		press(main.waitersPanel, "1", "2", "3", "4", "OK");
		assertSame(main.orderPanel, main.getComponent(0));
		assertEquals(waiterId, main.currentUser.id);

		// the catalog: section, subcategory, then the subcategory's two products on one page, as many
		// buttons as the touch selector's settings give a page
		PagedPanel catalog = main.orderPanel.selector;
		for (int page = 0; page < 100 && button(catalog, U) == null; page++) {
			press(catalog, ">>");
		}
		press(catalog, U);
		press(catalog, U);
		assertNotNull(button(catalog, U));
		assertNotNull(button(catalog, "F" + U));
	}

	@Test
	void theTouchMarcajMakesItsOrderTheOneTheCustomerDisplayShows() throws Exception {
		int table;
		try (Connection c = connect()) {
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values ((select id_locatie from tables where id = " + tableId
					+ "), 'D" + U + "', 0, 2, 1)");
		}
		// the display of this computer (afisajclient without -pairedSaleComputerName)
		AppUtils.message = AppUtils.label;
		logic.buildBillSummary();
		TouchMain.locations = new Vector();
		TouchMain.orders = new Vector();
		TouchMain main = new TouchMain();
		main.doStuff();
		main.orderPanel.setOrder(logic.findTable(Integer.valueOf(table)), AccessManager.getInstance().getUser(waiterId), null);
		PagedPanel catalog = main.orderPanel.selector;
		for (int page = 0; page < 100 && button(catalog, U) == null; page++) {
			press(catalog, ">>");
		}
		press(catalog, U, U, U);
		press(main.orderPanel, "OK");
		// the serial display listens to the order events
		Vector<Event> events = new Vector<>();
		logic.addOrderListener(events::add);
		main.orderPanel.marcaj.doClick();
		ClientDisplayBean shown = logic.buildBillSummary();
		assertEquals(1, shown.sales.size());
		assertEquals(7.5, shown.total, 0.001);
		assertEquals(EventType.SALE_SAVED, events.get(0).type);
		assertEquals(U, ((OrderLine) ((Vector) events.get(0).data).get(0)).description.trim());
	}

	@Test
	void touch2AdaugaAddsTheKeypadQuantityAtTheListPrice() throws Exception {
		OrderPanel3 screen = openFreeTable("A", 3);
		screen.produseCombo.setSelectedItem(product());
		press(screen.keypad, "3");
		screen.productsAddButton.doClick();
		OrderLine line = (OrderLine) screen.preorderTm.getSales().lastElement();
		assertEquals(3.0, line.basePrice + line.extraPrice, 0.001, "quantity");
		assertEquals(7.5, line.unitPrice, 0.001, "price");
	}

	/** With the card balance check on, the first product goes onto a table that has no order yet. */
	@Test
	void touch2AdaugaWithTheCardBalanceCheckAddsTheFirstProductOfAFreeTable() throws Exception {
		OrderPanel3 screen = openFreeTable("B", 4);
		screen.produseCombo.setSelectedItem(product());
		press(screen.keypad, "2");
		boolean check = AppSettings2.getInstance().checkCardBalance;
		AppSettings2.getInstance().checkCardBalance = true;
		try {
			screen.productsAddButton.doClick();
		} finally {
			AppSettings2.getInstance().checkCardBalance = check;
		}
		assertEquals(1, screen.preorderTm.getSales().size());
		OrderLine line = (OrderLine) screen.preorderTm.getSales().lastElement();
		assertEquals(2.0, line.basePrice + line.extraPrice, 0.001, "quantity");
	}

	/** A new free table of the first table's location, opened on touch2 by the test's waiter. */
	private OrderPanel3 openFreeTable(String label, int position) throws Exception {
		int table;
		try (Connection c = connect()) {
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values ((select id_locatie from tables where id = " + tableId
					+ "), '" + label + U + "', 0, " + position + ", 1)");
		}
		boolean shown = AppSettings3.getInstance().showProductsPanel;
		AppSettings3.getInstance().showProductsPanel = true;
		TouchMain2.locations = new Vector();
		TouchMain2.orderTypes = new Vector();
		TouchMain2 main = new TouchMain2();
		main.doStuff();
		AppSettings3.getInstance().showProductsPanel = shown;
		main.waitersPanel.tipLocatie = 1;
		main.selectTable(logic.findTable(table));
		waiterButton(main.waitersPanel, "login-" + U).doClick();
		press(main.waitersPanel, "1", "2", "3", "4", "OK");
		return main.orderPanel;
	}

	static AbstractButton button(Container root, String label) {
		for (Component c : all(root)) {
			if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
		}
		return null;
	}

	@Test
	void keystouchInchideBonClosesTheOrderOfAnOrdinaryTable() throws Exception {
		KeysTouchMain.openTables = new Vector();
		KeysTouchMain.openTables.add(U);
		KeysTouchMain.treeSelection = new Vector();
		KeysTouchMain main = new KeysTouchMain();
		main.doStuff();
		main.waiter = AccessManager.getInstance().getUser(waiterId);
		main.addProduct(product(), 2);
		Order order = main.getCurrentOrder();
		new ToggleLockListener(main).actionPerformed(null);
		assertEquals("4 15.00", orderRow(order.getId()));
	}

	/** Transfera (TransferOrderListener) to a free table; its chooser and TransferDialog are modal, so the slot's order it opens and the dialog's ">>", OK are done here. */
	@Test
	void keystouchTransferaToAFreeTableMovesTheLinesToItsNewOrder() throws Exception {
		try (Connection c = connect()) {
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, 'T" + U + "', 1)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", 'T1" + U + "', 0, 1, 1), (" + location + ", 'T2" + U + "', 0, 2, 1)");
		}
		KeysTouchMain.openTables = new Vector();
		KeysTouchMain.openTables.add("T" + U);
		KeysTouchMain.treeSelection = new Vector();
		KeysTouchMain main = new KeysTouchMain();
		main.doStuff();
		main.waiter = AccessManager.getInstance().getUser(waiterId);
		main.addProduct(product(), 2);
		PriceInfo from = KeysTouchMain.tableAt(main, 0), to = KeysTouchMain.tableAt(main, 1);
		main.loadOrder(1);
		Vector<OrderLine> lines = logic.getOrdersFiltered(main.getCurrentOrder().getId(), true, -1, new IndexOfItemFinder());
		assertTrue(logic.transferBetweenTables(from, to, java.util.Map.of(to, lines), java.util.Map.of(from, lines)));
		assertEquals("1 15.00", orderRow(logic.findOrderForRow(to).getId()));
	}

	@Test
	void fastsaleNotaClosesTheOrderOfTheFirstWaiter() throws Exception {
		FastSaleMain.selectedSections = new Vector();
		FastSaleMain main = new FastSaleMain();
		main.doStuff();
		Product product = logic.productCatalog.getCachedProduct(fastsaleProductId);
		FastSaleMain.addProduct(main, product);
		FastSaleMain.addProduct(main, product);
		new FastSaleKeypadListener(main, main).onOk();
		new FastSaleSubmitListener(main).actionPerformed(null);
		try (Connection c = connect(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(
				"select o.status, o.id_user, s.quantity_float from orders o join sales s on s.id_order = o.id where s.id_product = " + fastsaleProductId
						+ " and o.id_table = (select min(id) from tables where status = 1)")) {
			rs.next();
			assertEquals(4, rs.getInt(1));
			assertEquals(((StockRecord) logic.getFoUsers().get(0)).id, rs.getInt(2));
			assertEquals(2.0, rs.getDouble(3), 0.001);
		}
	}

	/** fastsale opened before any sections were chosen (selectedSections never set) sells from the default sections. */
	@Test
	void fastsaleWithoutChosenSectionsOffersTheProductsOfTheDefaultSections() throws Exception {
		FastSaleMain.selectedSections = null;
		FastSaleMain main = new FastSaleMain();
		main.doStuff();
		boolean offered = false;
		for (Object p : FastSaleMain.getSectionProducts(main)) {
			offered |= ((Product) p).getId() == fastsaleProductId;
		}
		assertTrue(offered);
	}

	@Test
	void theRetailLinesTableShowsTheOrderLines() throws Exception {
		PriceInfo table = logic.findTable(Integer.valueOf(tableId));
		Order order = orderOfOneSale(table);
		RetailTable retail = new RetailTable(logic, order, table, null);
		retail.doStuff();
		assertEquals(U, retail.table.getValueAt(0, 0).toString().trim());
		logic.finishOrder(order, null);
	}

	/** The retail screen, on a display: two products added, the second double-clicked and its delete confirmed; it leaves the sale with its value. */
	@Test
	void aRetailLineDeletedLeavesTheSale(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		PersonsListsTest.onDisplay(dir, RetailDelete.class, tableId + "", waiterId + "", productId + "");
		String out = new String(Files.readAllBytes(dir.resolve("out.txt")));
		assertTrue(out.contains("RESULT rows=1 value=7.50"), out);
	}

	/** Adds the product args[2] twice to a retail order of the table args[0] for the waiter args[1], double-clicks the second line and answers Yes. */
	public static class RetailDelete {
		public static void main(String[] args) throws Exception {
			TestDatabase.start();
			StringUtils.headless = true;
			logic = RestLogic.getInstance();
			productId = Integer.parseInt(args[2]);
			PriceInfo table = logic.findTable(Integer.valueOf(args[0]));
			Order order = logic.openOrder(table, Integer.parseInt(args[1]));
			RetailOrderPanel panel = new RetailOrderPanel(null, order, logic, table);
			panel.addProduct(product(), logic.getPriceSafe(productId));
			panel.addProduct(product(), logic.getPriceSafe(productId));
			JTable lines = panel.retailTable.table;
			Rectangle row = lines.getCellRect(1, 0, true);
			PersonsListsTest.CardImport.answer("", "Yes");
			lines.dispatchEvent(new MouseEvent(lines, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 10, row.y + row.height / 2, 2, false));
			System.out.println("RESULT rows=" + lines.getRowCount() + " value=" + RetailTable.getTableModel(panel.retailTable).getValueAt(0, 2));
			logic.finishOrder(order, null);
			System.exit(0);
		}
	}

	/** Column 1 of the delivery order screen's lines, pressed on an order already cashed, is refused as on one at payment. */
	@Test
	void aCashedDeliveryOrderKeepsItsQuantities() throws Exception {
		Order order = orderOfOneSale(logic.findTable(Integer.valueOf(tableId)));
		logic.finishOrder(order, null);
		AppSettings3 config = AppSettings3.getInstance();
		boolean priceEdits = config.allowPriceEdits;
		config.allowPriceEdits = true;
		boolean consoleMode = StringUtils.consoleMode;
		PrintStream console = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		try {
			OrderPanel panel = new OrderPanel(logic, null, config, new Vector(), false, false, true, null);
			panel.order = logic.getOrderById(order.getId());
			assertTrue(panel.order.isIncasat());
			panel.reloadOrderItems();
			JTable lines = null;
			for (Component c : all(panel)) {
				if (c instanceof JTable && ((JTable) c).getModel() == panel.orderTm) {
					lines = (JTable) c;
				}
			}
			Rectangle cell = lines.getCellRect(0, 1, true);
			// the screen's messages go to the console, which the test reads
			StringUtils.consoleMode = true;
			System.setOut(new PrintStream(shown, true));
			lines.dispatchEvent(new MouseEvent(lines, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell.x + cell.width / 2, cell.y + cell.height / 2, 1, false));
		} finally {
			System.setOut(console);
			StringUtils.consoleMode = consoleMode;
			config.allowPriceEdits = priceEdits;
		}
		assertTrue(shown.toString().contains(UiStrings.nuPutetiEfectuaModificariDupaNota), shown.toString());
	}

	/** An order of the table with one product sold at 7.50, sent on the bill. */
	private static Order orderOfOneSale(PriceInfo table) throws Exception {
		Order order = logic.openOrder(table, waiterId);
		Vector<OrderLine> lines = new Vector<>();
		lines.add(logic.createSale(product(), 1.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 7.5, 0));
		logic.printOrder(lines, order, table, logic.productCatalog.findParentCategorySafe(product().getIdCategorie()), false, null, room -> true);
		return order;
	}

	private static Product product() throws Exception {
		return logic.productCatalog.getCachedProduct(productId);
	}

	private static String orderRow(int orderId) throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(
				"select o.status, sum(s.quantity_float * s.ppu) from orders o join sales s on s.id_order = o.id where o.id = " + orderId + " group by o.status")) {
			return rs.next() ? rs.getInt(1) + " " + String.format("%.2f", rs.getDouble(2)) : "no order";
		}
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection(TestDatabase.URL, "postgres", "");
	}

	/** The button above the waiter's label (his login) on a log-in pad. */
	static AbstractButton waiterButton(Container pad, String name) {
		for (Component c : all(pad)) {
			if (c instanceof JLabel && name.equals(((JLabel) c).getText())) {
				for (Component b : c.getParent().getComponents()) {
					if (b instanceof AbstractButton) {
						return (AbstractButton) b;
					}
				}
			}
		}
		throw new AssertionError("no button for " + name);
	}

	/** Presses the pad's keypad buttons with these labels. */
	static void press(Container pad, String... labels) {
		for (String label : labels) {
			for (Component c : all(pad)) {
				if (c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					break;
				}
			}
		}
	}

	static Vector<Component> all(Container root) {
		Vector<Component> v = new Vector<>();
		for (Component c : root.getComponents()) {
			v.add(c);
			if (c instanceof Container) {
				v.addAll(all((Container) c));
			}
		}
		return v;
	}
}
