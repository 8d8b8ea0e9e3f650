package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.print.printers.NewAsciiPrinter;
import ro.ixsanix.productie.ProductieType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The kitchen: a line sent from a table (marcaj) shows up on the production screens (ProductieMain:
 * ProductieMese's table list, not seen yet, then ProductiePanel's lines) in status 1; opening the
 * table marks it seen, "Terminat" saves status 5 (the table shows all ready) and "Servit" saves
 * status 4, after which the line leaves the queue.
 */
class KitchenQueueTest {

	@Test
	void aLineSentToTheKitchenIsQueuedThenMarkedReadyAndServed() throws Exception {
		TestDatabase.start();
		String u = "kqt" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int tableId, section, productId;
		try (Connection c = db()) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
			section = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + section + ", '" + u + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "', 'ciorba', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 9.5, '" + u + "', 1)");
		}
		RestLogic logic = RestLogic.getInstance();
		assertNotNull(logic, "RestLogic.getInstance() failed, see target/test-run/test.log");
		// the kitchen module as the launch file loads it: it reads the new section
		new ro.ixsanix.restaurant.modules.productie.Module()
				.setParameters(new String[] { "-productieReadIds", String.valueOf(section) }, new Hashtable());
		KitchenProductionManager kitchen = KitchenProductionManager.getInstance();

		// the order screen sends a line of 2 to the kitchen (marcaj)
		Order order = logic.openOrder(logic.findTable(tableId), waiterId);
		Product product = logic.productCatalog.getCachedProduct(productId);
		OrderLine line = logic.createSale(product, 2.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 9.5, 0);
		Vector<OrderLine> lines = new Vector<>();
		lines.add(line);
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
		boolean showItems = AppSettings2.getInstance().showItems;
		AppSettings2.getInstance().showItems = true; // the kitchen ticket lists its lines
		try {
			logic.printOrder(lines, order, logic.findTable(tableId), category, false, ticketPrinter, room -> true);
		} finally {
			AppSettings2.getInstance().showItems = showItems;
		}
		// the kitchen ticket prints the line's quantity (2)
		assertTrue(ticket.toString().contains(AppUtils.formatThreeDecimals(2.0) + " * " + u), ticket.toString());

		// ProductieMese lists the table as not seen yet; ProductiePanel opens it (seen) and shows its lines
		TableInfo2 listed = listedTable(kitchen, order.getId());
		assertNotNull(listed, "the order sent to the kitchen is not in the kitchen's table list");
		assertEquals(ProcessingState.PRODUSE_NEVAZUTE.level, listed.level);
		String masa = listed.free1;
		kitchen.markPanelOpened(kitchen.pendingItems, masa);
		Vector<ProductieItem> queued = queuedLines(kitchen, masa, order.getId());
		assertEquals(1, queued.size());
		assertEquals(productId, queued.get(0).productId);
		assertEquals(2.0, queued.get(0).quantity, 0.001);
		assertEquals(1, queued.get(0).status);

		// "Terminat": the line is ready
		kitchen.markTerminated(queued);
		queued = queuedLines(kitchen, masa, order.getId());
		assertEquals(1, queued.size());
		assertEquals(5, queued.get(0).status);
		assertEquals(5, savedStatus(order.getId()));
		assertEquals(ProcessingState.ALL_GATA.level, listedTable(kitchen, order.getId()).level);

		// "Servit": the line is served and leaves the queue
		kitchen.serveItems(queued, masa, u);
		assertEquals(4, savedStatus(order.getId()));
		assertEquals(0, queuedLines(kitchen, masa, order.getId()).size());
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
