package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.gui.RaportGestiunePanel;
import ro.ixsanix.users.gui.UserLogReport;
import ro.ixsanix.utils.Order;

/**
 * The reports of what users did: the user log, the corrections (lines deleted from an order) and
 * the stock keeper's panel (GestionarPanel), with rows made through the program's own code.
 */
class LogReportsTest {
	private static final String TAG = "h7l" + System.nanoTime();

	private static Hashtable lastHour() {
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, new Date(System.currentTimeMillis() - 3600000L));
		criteria.put(DisplayKeys.stopKey, new Date(System.currentTimeMillis() + 60000L));
		return criteria;
	}

	@Test
	void aLoggedActionIsListedInTheUserLog() throws Exception {
		TestDatabase.start();
		int admin = AccessManager.getInstance().findUserId("admin");
		AccessManager.getInstance().logAction(admin, "Raport " + TAG);
		Vector rows = new UserLogReport().queryData(lastHour());
		boolean listed = false;
		for (Object o : rows) {
			listed |= ("Raport " + TAG).equals(((TextTriple) o).first);
		}
		assertTrue(listed, "the action logged now is in the last hour's log");
	}

	@Test
	void aDeletedLineIsListedWithItsWaiterAndWhoDeletedIt() throws Exception {
		TestDatabase.start();
		AccessManager.getInstance().createUser("Chelner " + TAG, "pw", TAG, 0, new Vector(), new Vector(), "", "", "");
		User2 waiter = AccessManager.getInstance().getStatements().findUserByLogin(TAG);
		User2 admin = AccessManager.getInstance().getStatements().findUserByLogin("admin");
		int tableId;
		int productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + TAG + "')");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + TAG + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + TAG + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + TAG + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Ciorba " + TAG + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 18, 'Ciorba " + TAG + "', 1)");
		}
		// the order screen: the waiter's order, a line sent, then the line deleted by the admin
		RestLogic logic = RestLogic.getInstance();
		Order order = TestDatabase.sendLine(tableId, waiter.id, productId, 1.0, logic.getPriceSafe(productId));
		OrderLine sent = logic.getOrdersFiltered(order.getId(), false, -1, new RowFilter()).get(0);
		logic.deleteItem(order, sent, admin, "", 1, logic.findTable(tableId));

		Hashtable criteria = lastHour();
		criteria.put("user_fo", waiter);
		Vector rows = new CorrectionsPanel().queryData(criteria);
		assertEquals(1, rows.size());
		ProductEntry row = (ProductEntry) rows.get(0);
		// the columns Operator, Produs, Cantitate, Suma, Sters de
		assertEquals("Chelner " + TAG + "|Ciorba " + TAG + "|1.0|18.0|admin", row.code + "|" + row.category + "|" + row.quantity + "|" + row.price + "|" + row.unit);
	}

	@Test
	void theStockKeepersDateRuleHasADayStartWhenNoDayWasOpened() throws Exception {
		TestDatabase.start();
		// GestionarPanel's reports check both ends of their range with this rule
		new DateRangeRule().isStartValid(new Timestamp(System.currentTimeMillis()));
		assertNotNull(AppSettings2.getInstance().getLastTimestamp());
	}

	@Test
	void theStockBalanceRunsBeforeAnyStoreExists() throws Exception {
		TestDatabase.start();
		RaportGestiunePanel balance = new RaportGestiunePanel();
		balance.doStuff();
		// as on a new database: no store to choose
		RaportGestiunePanel.getStoreCombo(balance).removeAllItems();
		DateRangePanel2 dates = (DateRangePanel2) balance.dateSelector;
		dates.selectPeriod();
		dates.setStart(new Date(System.currentTimeMillis() - 400L * 86400000L));
		dates.setStop(new Date(System.currentTimeMillis() - 399L * 86400000L));
		balance.refresh();
		assertEquals(-1, RaportGestiunePanel.getSearchCriteria(balance).get("id_magazie"));
		assertNotNull(balance.data);
	}
}
