package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;
import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The margin report (AdaosReportPanel) of a product with a recipe priced 12.50, and the payments
 * report (MonetarReportPanel) of an order of it paid and closed through RestLogic.
 */
class MarginAndPaymentsReportsTest {
	private static final String TAG = "h7m" + System.nanoTime();
	private static int tableId;
	private static int productId;
	private static int payType;
	private static User2 waiter;

	@BeforeAll
	static void catalog() throws Exception {
		TestDatabase.start();
		AccessManager.getInstance().createUser("Ion " + TAG, "pw", TAG, 0, new Vector(), new Vector(), "", "", "");
		waiter = AccessManager.getInstance().getStatements().findUserByLogin(TAG);
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, 'Terasa " + TAG + "')");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '1', 0, 0, 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, 'A')");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + TAG + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + category + ", '" + TAG + "', 1, " + tva + ")");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Espresso " + TAG + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 12.5, 'Espresso " + TAG + "', 1)");
			payType = TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('Numerar " + TAG + "', 1, '1')");
		}
		RestLogic.getInstance();
	}

	@Test
	void aProductWithARecipeShowsItsPrice() {
		AdaosReportPanel report = new AdaosReportPanel();
		Vector rows = report.queryData(new Hashtable());
		Vector mine = new Vector();
		for (Object o : rows) {
			if (("Espresso " + TAG).equals(((PriceItem) o).name)) {
				mine.add(o);
			}
		}
		assertEquals(1, mine.size());
		assertEquals("12.50", new AdaosTableAdapter(report).getValueAt(0, 1, mine));
	}

	@Test
	void aPaymentRowNamesItsWaiter() throws Exception {
		RestLogic logic = RestLogic.getInstance();
		Order order = TestDatabase.sendLine(tableId, waiter.id, productId, 2.0, logic.getPriceSafe(productId));
		RestLogic.addSaleItem(order, new Payment2(payType, 25.0, "1", "Numerar " + TAG, "", 0, 25.0));
		logic.finishOrder(order, null);

		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, new Date(System.currentTimeMillis() - 3600000L));
		criteria.put(DisplayKeys.stopKey, new Date(System.currentTimeMillis() + 60000L));
		criteria.put(DisplayKeys.tableKey, logic.findTable(tableId));
		MonetarReportPanel report = new MonetarReportPanel();
		Vector rows = report.queryData(criteria);
		assertEquals(1, rows.size());
		Object first = new MonetaryRowModel(report).getValueAt(0, 0, rows);
		assertNotNull(first);
		// raportMonetarFirstColumnFormat: #{orderdetails},#{user},#{total}
		assertEquals(",Ion " + TAG + " 1 Terasa " + TAG + ",25.00", first);
	}
}
