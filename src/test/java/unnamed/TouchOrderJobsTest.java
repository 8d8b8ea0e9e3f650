package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.gui.touch.TouchMain;
import ro.ixsanix.utils.Order;

/**
 * The touch order screen's daily jobs besides the plain order: Retur of a line sent by Marcaj, and
 * the Protocol box that the settings screen's showProtocolButton shows.
 */
class TouchOrderJobsTest {
	private static final String U = "toj" + System.nanoTime();
	private static int tableId;
	private static int waiterId;
	private static int productId;

	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
		try (Connection c = TouchScreensTest.connect()) {
			waiterId = TouchScreensTest.waiter(c, U, "1234", "C" + U);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + U + "', 1)");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + U + "', 0, 1, 1)");
			int category = TestDatabase.insert(c, "insert into categories (cod, label, status) values (1, '" + U + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + U + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, sectie_label, status, to_print) values (" + sub + ", 1, '" + U + "', '" + U + "', 'bar', 1, 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 7.5, '" + U + "', 1)");
		}
		StringUtils.headless = true;
		AccessManager.getInstance().reload();
	}

	/** Saves one setting's row and reloads the settings the way the settings screen does. */
	private static void save(String key, String value) {
		ConfigManager.getInstance().setConfigValueSafe(key, value);
		ConfigManager.getInstance().notifyListeners(101);
	}

	private static TouchMain screen() {
		TouchMain.locations = new Vector();
		TouchMain.orders = new Vector();
		TouchMain main = new TouchMain();
		main.doStuff();
		return main;
	}

	@Test
	void returOfAMarkedLineStoresTheLowerQuantity() throws Exception {
		save("allowRetur", "1");
		try {
			Order order = TestDatabase.sendLine(tableId, waiterId, productId, 3, 7.5);
			TouchMain main = screen();
			main.orderPanel.setOrder(main.orderPanel.logic.findTable(Integer.valueOf(tableId)), AccessManager.getInstance().getUser(waiterId), order);
			// a finger on the line loaded from sales
			JTable lines = null;
			for (java.awt.Component c : TouchScreensTest.all(main.orderPanel)) {
				if (lines == null && c instanceof JTable) {
					lines = (JTable) c;
				}
			}
			Rectangle row = lines.getCellRect(0, 0, true);
			lines.dispatchEvent(new MouseEvent(lines, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 10, row.y + row.height / 2, 1, false));
			assertTrue(main.orderPanel.retur.isEnabled());
			TouchScreensTest.press(main.orderPanel, "1");
			main.orderPanel.retur.doClick();
			assertEquals("2", TestDatabase.one("select sum(quantity_float)::int from sales where id_order = " + order.getId()));
		} finally {
			save("allowRetur", "0");
		}
	}

	@Test
	void theProtocolBoxFollowsShowProtocolButton() {
		save("showProtocolButton", "1");
		try {
			assertNotNull(screen().orderPanel.protocol.getParent());
		} finally {
			save("showProtocolButton", "0");
		}
	}
}
