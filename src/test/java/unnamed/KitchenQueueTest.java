package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.printers.NewAsciiPrinter;
import ro.ixsanix.productie.NewProductieLogic;
import ro.ixsanix.productie.ProductieType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The kitchen: lines sent from a table (marcaj) show up on the production screens (ProductieMain:
 * ProductieMese's table list, not seen yet, then ProductiePanel's lines) in status 1 and on the
 * kitchen devices (kitchendroid's getKitchenOrders); opening the table marks it seen, "Terminat"
 * saves status 5 (the table shows all ready) and "Servit" saves status 4, after which the line
 * leaves the queue. The touch screen's Marcaj sends each line once.
 */
class KitchenQueueTest {

	@Test
	void aLineSentToTheKitchenIsQueuedThenMarkedReadyAndServed() throws Exception {
		TestDatabase.start();
		String u = "kqt" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int[] ids = tableAndSection(u);
		int tableId = ids[0], section = ids[1], productId = ids[2], secondId = ids[3];
		RestLogic logic = RestLogic.getInstance();
		assertNotNull(logic, "RestLogic.getInstance() failed, see target/test-run/test.log");
		// the kitchen module as the launch file loads it: it reads the new section
		new ro.ixsanix.restaurant.modules.productie.Module()
				.setParameters(new String[] { "-productieReadIds", String.valueOf(section) }, new Hashtable());
		KitchenProductionManager kitchen = KitchenProductionManager.getInstance();
		// and a kitchen device (module kitchendroid) reading the same section
		File device = File.createTempFile("kitchen", ".xml");
		device.deleteOnExit();
		Files.writeString(device.toPath(), "<config><device byProduct=\"false\" headerFontSize=\"14\" optionsFontSize=\"12\" productFontSize=\"16\""
				+ " refreshSeconds=\"7\" alertMinutes=\"10\" criticalMinutes=\"20\" columns=\"4\" autoModifyMinutes=\"60\" oldestFirst=\"true\""
				+ " productLineHeight=\"20\" optionsLineHeight=\"16\" headerFormat=\"%%table%% %%waiter%% %%details%%\" sections=\"" + u + "\""
				+ " writeStatusList=\"PROCESSING,READY\" readStatusList=\"NEW,PROCESSING\"/></config>");
		int port = TestDatabase.freePort();
		new ro.ixsanix.restaurant.modules.kitchendroid.Module().setParameters(
				new String[] { "-kitchenserverport", String.valueOf(port), "-kitchendevices", u + "=" + device.getAbsolutePath() }, new Hashtable());

		// the order screen sends a line of 2 and a line of 1 of the same section to the kitchen (marcaj)
		Order order = logic.openOrder(logic.findTable(tableId), waiterId);
		Product product = logic.productCatalog.getCachedProduct(productId);
		OrderLine line = logic.createSale(product, 2.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 9.5, 0);
		Vector<OrderLine> lines = new Vector<>();
		lines.add(line);
		lines.add(logic.createSale(logic.productCatalog.getCachedProduct(secondId), 1.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 7, 0));
		ItemKey category = logic.productCatalog.findParentCategorySafe(product.getIdCategorie());
		StringBuilder ticket = new StringBuilder();
		// the printer the ticket goes to: it keeps the ticket's lines
		NewAsciiPrinter ticketPrinter = new NewAsciiPrinter() {
			@Override
			public String printBon(Vector<OrderItem> items, String waiter, boolean protocol, String nrBon, String masa,
					String category, int prio, String total, String total2, boolean online, String a, String b, String c, String d) {
				for (OrderItem item : items) {
					ticket.append(item.title).append('\n');
				}
				return "";
			}
		};
		logic.printOrder(lines, order, logic.findTable(tableId), category, false, ticketPrinter, room -> true);
		// the kitchen ticket lists the lines with their quantities
		assertTrue(ticket.toString().contains(AppUtils.formatThreeDecimals(2.0) + " * " + u + " "), ticket.toString());
		assertTrue(ticket.toString().contains(AppUtils.formatThreeDecimals(1.0) + " * " + u + "b"), ticket.toString());

		// the kitchen device lists the order with both lines (NEW)
		String orders = new com.google.gson.Gson().toJson(NewProductieLogic.getInstance().getKitchenOrders(u));
		assertTrue(orders.contains("\"product\":\"" + u + "\"") && orders.contains("\"product\":\"" + u + "b\""), orders);
		assertTrue(orders.contains("\"status\":\"NEW\""), orders);

		// ProductieMese lists the table as not seen yet; ProductiePanel opens it (seen) and shows its lines
		TableInfo2 listed = listedTable(kitchen, order.getId());
		assertNotNull(listed, "the order sent to the kitchen is not in the kitchen's table list");
		assertEquals(ProcessingState.PRODUSE_NEVAZUTE.level, listed.level);
		String masa = listed.free1;
		kitchen.markPanelOpened(kitchen.pendingItems, masa);
		Vector<ProductieItem> queued = queuedLines(kitchen, masa, order.getId());
		assertEquals(2, queued.size());
		assertEquals(productId, queued.get(0).productId);
		assertEquals(2.0, queued.get(0).quantity, 0.001);
		assertEquals(1, queued.get(0).status);

		// "Terminat": the lines are ready
		kitchen.markTerminated(queued);
		queued = queuedLines(kitchen, masa, order.getId());
		assertEquals(2, queued.size());
		assertEquals(5, queued.get(0).status);
		assertEquals(5, savedStatus(order.getId()));
		assertEquals(ProcessingState.ALL_GATA.level, listedTable(kitchen, order.getId()).level);

		// "Servit": the lines are served and leave the queue
		kitchen.serveItems(queued, masa, u);
		assertEquals(4, savedStatus(order.getId()));
		assertEquals(0, queuedLines(kitchen, masa, order.getId()).size());
	}

	@Test
	void theTouchScreensMarcajSendsEachLineOnce() throws Exception {
		TestDatabase.start();
		String u = "kqm" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		StockRecord waiter = AccessManager.getInstance().getStatements().findUserByLogin(u);
		int[] ids = tableAndSection(u);
		int tableId = ids[0], productId = ids[2], secondId = ids[3];
		RestLogic logic = RestLogic.getInstance();
		// the touch screen (module touch) on the table, the waiter logged in, its sectors the new section
		OrderPanel2 screen = new OrderPanel2(logic, null, new Vector(java.util.List.of(u)));
		screen.table = logic.findTable(tableId);
		screen.waiter = waiter;
		// two of the first product, Marcaj; then one of the second, Marcaj again
		addProduct(screen, productId, 2);
		new SubmitOrderAction(screen, screen).actionPerformed(null);
		addProduct(screen, secondId, 1);
		new SubmitOrderAction(screen, screen).actionPerformed(null);
		try (Connection c = db(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select string_agg(id_product || 'x' || quantity_float, ',' order by id) from sales where id_order = " + screen.order.getId())) {
			rs.next();
			assertEquals(productId + "x2," + secondId + "x1", rs.getString(1));
		}
		assertEquals(2, screen.tableModel.getSales().size());
	}

	@Test
	void terminatPrintsTheOrdersKitchenTicketForItsSection() throws Exception {
		TestDatabase.start();
		String u = "kqp" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int[] ids = tableAndSection(u);
		int tableId = ids[0], section = ids[1], productId = ids[2];
		// the product sits in another subcategory of the section, one whose id is not the section's
		int sub;
		try (Connection c = db(); Statement s = c.createStatement()) {
			do {
				sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + section + ", '" + u + "', 1)");
			} while (sub == section);
			s.executeUpdate("update products set id_subcategory = " + sub + " where id = " + productId);
		}
		new ro.ixsanix.restaurant.modules.productie.Module()
				.setParameters(new String[] { "-productieReadIds", String.valueOf(section) }, new Hashtable());
		KitchenProductionManager kitchen = KitchenProductionManager.getInstance();
		Order order = TestDatabase.sendLine(tableId, waiterId, productId, 2, 9.5);
		String masa = listedTable(kitchen, order.getId()).free1;
		// "Terminat" with -terminatPrintsBonMarcaj: the waiter logged in, the table's lines are printed again
		kitchen.dispatchByOrder(queuedLines(kitchen, masa, order.getId()), waiterId);
		// a kitchen ticket of the section for the marcaj and one for Terminat
		assertEquals("2", TestDatabase.one("select count(*) from bons where id_category = " + section));
	}

	@Test
	void aReturnConfirmedOnTheKitchenDeviceNotifiesTheOrdersWaiterWithItsSection() throws Exception {
		TestDatabase.start();
		String u = "kqr" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		StockRecord waiter = AccessManager.getInstance().getStatements().findUserByLogin(u);
		int[] ids = tableAndSection(u);
		int tableId = ids[0], productId = ids[2];
		// a kitchen device of the section that tells the waiter (channel "w<id>/") of a confirmed return
		File device = File.createTempFile("kitchen", ".xml");
		device.deleteOnExit();
		Files.writeString(device.toPath(), "<config><device byProduct=\"false\" headerFontSize=\"14\" optionsFontSize=\"12\" productFontSize=\"16\""
				+ " refreshSeconds=\"7\" alertMinutes=\"10\" criticalMinutes=\"20\" columns=\"4\" autoModifyMinutes=\"60\" oldestFirst=\"true\""
				+ " productLineHeight=\"20\" optionsLineHeight=\"16\" headerFormat=\"%%table%%\" sections=\"" + u + "\""
				+ " writeStatusList=\"PROCESSING,READY\" readStatusList=\"NEW,PROCESSING\" notificationMap=\"RETUR=w%%user%%/=600\"/></config>");
		new ro.ixsanix.restaurant.modules.kitchendroid.Module().setParameters(new String[] { "-kitchenserverport",
				String.valueOf(TestDatabase.freePort()), "-kitchendevices", u + "=" + device.getAbsolutePath() }, new Hashtable());
		// another table's line reaches the kitchen first
		int[] other = tableAndSection(u + "o");
		TestDatabase.sendLine(other[0], AccessManager.getInstance().getStatements().findUserByLogin("admin").id, other[2], 1, 7);
		// a line sent to the kitchen, then returned with the setting "printReturStergere" on: the device lists the return
		RestLogic logic = RestLogic.getInstance();
		Order order = TestDatabase.sendLine(tableId, waiter.id, productId, 2, 9.5);
		OrderLine sent = logic.getOrdersFiltered(order.getId(), false, -1, new RowFilter()).get(0);
		AppSettings2.getInstance().printReturns = true;
		try {
			logic.deleteItem(order, sent, waiter, "", 1, logic.findTable(tableId));
		} finally {
			AppSettings2.getInstance().printReturns = false;
		}
		ro.prinezo.android.kitchendroid.KitchenSaleBean retur = null;
		for (ro.prinezo.android.kitchendroid.KitchenOrderBean o : NewProductieLogic.getInstance().getKitchenOrders(u)) {
			for (ro.prinezo.android.kitchendroid.KitchenSaleBean sale : o.getSales()) {
				if (sale.getStatus() == ro.prinezo.android.kitchendroid.KitchenDroidStatus.RETUR) {
					retur = sale;
				}
			}
		}
		assertNotNull(retur, "the return is not listed on the kitchen device");
		// the device confirms the return: the waiter of the order is told, with the section's name
		assertEquals(Boolean.TRUE, NewProductieLogic.getInstance().setStatusToBean(retur, u));
		Vector<SortableEntry> told = MessengerService.getInstance().loadMessages("w" + waiter.id + "/");
		assertEquals(1, told.size());
		assertEquals(u, StringUtils.parseMap(told.get(0).name).get("SECTIE_NAME"));
	}

	/** A location with a table, and a section with two priced products (u at 9.50, ub at 7.00): the ids of table, section and products. */
	private static int[] tableAndSection(String u) throws Exception {
		try (Connection c = db()) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			int tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
			int section = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + section + ", '" + u + "', 1)");
			int productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "', 'ciorba', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 9.5, '" + u + "', 1)");
			int secondId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "b', 'ciorba', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + secondId + ", 7, '" + u + "b', 1)");
			return new int[] { tableId, section, productId, secondId };
		}
	}

	/** A product button and the keypad's quantity, then OK (AddSelectedProductsAction). */
	private static void addProduct(OrderPanel2 screen, int productId, double quantity) throws Exception {
		screen.produsCurent = RestLogic.getInstance().productCatalog.getCachedProduct(productId);
		screen.cantitateCurenta = quantity;
		assertTrue(AddSelectedProductsAction.addSelected(screen));
	}

	/** ProductieMese.getRows: the kitchen's table list, the entry of the order. */
	private static TableInfo2 listedTable(KitchenProductionManager kitchen, int orderId) {
		for (TableInfo2 t : kitchen.getPendingItems(kitchen.pendingItems)) {
			if (t.orderId == orderId) {
				return t;
			}
		}
		return null;
	}

	/** ProductiePanel.getRows for the table, the lines of the order only. */
	private static Vector<ProductieItem> queuedLines(KitchenProductionManager kitchen, String masa, int orderId) {
		Vector<ProductieItem> out = new Vector<>();
		for (Object row : kitchen.loadProductions(kitchen.pendingItems, masa, new StringBuffer(), ProductieType.RESTAURANT, null)) {
			if (row instanceof ProductieItem && ((ProductieItem) row).orderId == orderId) {
				out.add((ProductieItem) row);
			}
		}
		return out;
	}

	private static int savedStatus(int orderId) throws Exception {
		try (Connection c = db(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select status from productie where id_order = " + orderId)) {
			return rs.next() ? rs.getInt(1) : -1;
		}
	}

	private static Connection db() throws Exception {
		return DriverManager.getConnection(TestDatabase.URL, "postgres", "");
	}
}
