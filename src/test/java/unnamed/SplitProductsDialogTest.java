package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The split dialog of the order screen ("Imparte nota"): ">>" gives every line of the left table
 * to the client chosen on the right, and a press on a line gives it back to the other side's client.
 */
class SplitProductsDialogTest {

	@Test
	void toTheRightMovesEveryLineAndAPressMovesOneBack() throws Exception {
		TestDatabase.start();
		String u = "spd" + System.nanoTime();
		int tableId, waiterId, productA, productB;
		try (Connection c = TouchScreensTest.connect()) {
			waiterId = TouchScreensTest.waiter(c, u, "1234", "C" + u);
			int location = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			tableId = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 1, 1)");
			int category = TestDatabase.insert(c, "insert into categories (cod, label, status) values (1, '" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			productA = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, sectie_label, status, to_print) values (" + sub + ", 1, 'A" + u + "', 'A', 'bar', 1, 1)");
			productB = TestDatabase.insert(c, "insert into products (id_subcategory, cod, label, short_label, sectie_label, status, to_print) values (" + sub + ", 2, 'B" + u + "', 'B', 'bar', 1, 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productA + ", 7.5, 'A" + u + "', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productB + ", 9, 'B" + u + "', 1)");
		}
		AccessManager.getInstance().reload();
		RestLogic logic = RestLogic.getInstance();
		PriceInfo table = logic.findTable(tableId);
		Order order = logic.openOrder(table, waiterId);
		Vector<OrderLine> lines = new Vector<>();
		lines.add(logic.createSale(logic.productCatalog.getCachedProduct(productA), 1, "", -1, -1, -1, -1, System.currentTimeMillis(), 7.5, 0));
		lines.add(logic.createSale(logic.productCatalog.getCachedProduct(productB), 1, "", -1, -1, -1, -1, System.currentTimeMillis(), 9, 0));
		logic.printOrder(lines, order, table, logic.productCatalog.findParentCategorySafe(logic.productCatalog.getCachedProduct(productA).getIdCategorie()), false, null, (CutterSupport) room -> true);

		// A modal dialog can't be shown headless: the dialog gets the fields its constructor sets,
		// then its own tables and client buttons, with the listeners its constructor passes.
		Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		SplitProductsDialog d = (SplitProductsDialog) ((sun.misc.Unsafe) f.get(null)).allocateInstance(SplitProductsDialog.class);
		d.logic = logic;
		d.source = table;
		d.salesHash = new Hashtable();
		d.tmHash = new Hashtable();
		d.clientIndexHash = new Hashtable<>();
		Method createTable = SplitProductsDialog.class.getDeclaredMethod("createTable");
		createTable.setAccessible(true);
		d.leftTable = (JTable) createTable.invoke(d);
		d.rightTable = (JTable) createTable.invoke(d);
		Vector<JButton> left = new Vector<>(), right = new Vector<>();
		for (Method m : SplitProductsDialog.class.getDeclaredMethods()) {
			if (m.getName().equals("buildButtonPanel")) {
				m.setAccessible(true);
				m.invoke(d, new LeftClientFilterListener(d), left);
				m.invoke(d, new RightClientFilterListener(d), right);
			}
		}
		left.get(1).doClick(); // "Produse Neasociate", as the dialog opens
		right.get(3).doClick(); // client 2

		new SalesToRightListener(d).actionPerformed(null); // ">>"
		assertEquals("2 2 0", TestDatabase.one("select min(client_index) || ' ' || max(client_index) || ' ' || " + d.leftTable.getRowCount() + " from sales where id_order = " + order.getId()));

		Rectangle row = d.rightTable.getCellRect(0, 0, true);
		for (MouseListener l : d.rightTable.getMouseListeners()) {
			// the dialog's own listener (Swing's table UI needs a display for a press)
			if (l.getClass().getPackage().getName().equals("unnamed")) {
				l.mousePressed(new MouseEvent(d.rightTable, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
			}
		}
		assertEquals("1 1", TestDatabase.one("select count(*) || ' ' || " + d.leftTable.getRowCount() + " from sales where client_index = 0 and id_order = " + order.getId()));
	}
}
