package ro.ixsanix.restaurant.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.Order;
import unnamed.AccessManager;
import unnamed.CutterSupport;
import unnamed.ItemKey;
import unnamed.OrderLine;
import unnamed.Payment2;
import unnamed.PriceInfo;
import unnamed.TestDatabase;

/**
 * The front-office order as the order screen (OrderPanel3) runs it through RestLogic: the table's
 * order is opened, a product line is sent (marcaj), the total is read, a payment is added and the
 * order is closed.
 */
class OrderLifecycleTest {
	private static RestLogic logic;
	private static int tableId;
	private static int waiterId;
	private static int productId;
	private static int payTypeId;

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
		String u = "olt" + System.nanoTime();
		// as the users screen saves a new waiter
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		try (Connection c = DriverManager.getConnection(unnamed.TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 12.5, '" + u + "', 1)");
			payTypeId = TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('" + u + "', 1, '1')");
		}
		// as AppStarter: the managers first, then the logic the order screens share
		logic = RestLogic.getInstance();
		assertNotNull(logic, "RestLogic.getInstance() failed, see target/test-run/test.log");
	}

	private static Object orderColumn(int orderId, String column) throws Exception {
		try (Connection c = DriverManager.getConnection(unnamed.TestDatabase.URL, "postgres", "");
				Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select " + column + " from orders where id = " + orderId)) {
			return rs.next() ? rs.getObject(1) : "no order";
		}
	}

	@Test
	void anOrderOpenedOnATableTakesAProductIsPaidAndClosed() throws Exception {
		PriceInfo table = logic.findTable(tableId);
		Order order = logic.openOrder(table, waiterId);
		assertNotNull(order);
		assertEquals(tableId, ((Number) orderColumn(order.getId(), "id_table")).intValue());

		// OrderPanel3: the price of the product, the new line, then the marcaj that saves it
		Product product = logic.productCatalog.getCachedProduct(productId);
		double price = logic.getPriceSafe(productId);
		assertEquals(12.5, price, 0.001);
		OrderLine line = logic.createSale(product, 2.0, "", -1, -1, -1, -1, System.currentTimeMillis(), price, 0);
		Vector<OrderLine> lines = new Vector<>();
		lines.add(line);
		ItemKey category = logic.productCatalog.findParentCategorySafe(product.getIdCategorie());
		CutterSupport everyPrinter = room -> true;
		logic.printOrder(lines, order, logic.findTable(tableId), category, false, null, everyPrinter);

		assertEquals(25.0, logic.getOrderSum(order, -1), 0.001);
		assertFalse(logic.isOrderSettled(order));

		RestLogic.addSaleItem(order, new Payment2(payTypeId, 25.0, "1", "", "", 0, 25.0));
		assertTrue(logic.isOrderSettled(order));

		logic.finishOrder(order, null);
		assertEquals(4, ((Number) orderColumn(order.getId(), "status")).intValue());
		assertNotNull(orderColumn(order.getId(), "closedate"));
	}

	@Test
	void anOrderClosedWithoutSalesIsDeleted() throws Exception {
		Order order = logic.openOrder(logic.findTable(tableId), waiterId);
		logic.finishOrder(order, null);
		assertEquals("no order", orderColumn(order.getId(), "id"));
	}
}
