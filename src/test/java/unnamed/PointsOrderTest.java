package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * The loyalty screen's points order (OrderPanel4, opened by its "Comanda" button): a product pressed in
 * the list, then COMANDA, stores the line on the client's order and takes its points from her.
 */
class PointsOrderTest {

	@Test
	void comandaStoresTheLineAndTakesItsPoints() throws Exception {
		TestDatabase.start();
		StringUtils.headless = true;
		String u = "po" + System.nanoTime();
		ClientManager clients = ClientManager.getInstance();
		int client = clients.insertPersJuridica("Client " + u, "RO" + u, "", "", 1, "", "", "", "", "", "", "", "", "", "", 0.0, -1, "", 30,
				0.0, "", "", "", "", "", "", -1);
		// the 60 points a card scan credits (EventManager.applyClientEvents)
		clients.addTransaction(1, client, 60.0, "Happy hour", -1, TranzactieContType.SALE, null);
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		User2 waiter = AccessManager.getInstance().getStatements().findUserByLogin(u);
		try (Connection c = TouchScreensTest.connect()) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			int product = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Cafea " + u + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 15, '" + u + "', 1)");
		}

		OrderPanel4 panel = new OrderPanel4(clients.loadClient(client), RestLogic.getInstance().getOrderItems(-1), waiter);
		JTable products = null;
		for (java.awt.Component c : TouchScreensTest.all(panel)) {
			if (c instanceof JTable && products == null) {
				products = (JTable) c;
			}
		}
		int row = -1;
		for (int r = 0; r < products.getRowCount(); r++) {
			if (("Cafea " + u).equals(products.getValueAt(r, 0))) {
				row = r;
			}
		}
		Rectangle cell = products.getCellRect(row, 0, true);
		MouseEvent press = new MouseEvent(products, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
				cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : products.getMouseListeners()) {
			if (l instanceof PointsTableMouseListener) {
				l.mousePressed(press);
			}
		}
		TouchScreensTest.button(panel, "<html><center>COMANDA<br>&nbsp;</center></html>").doClick();

		assertEquals(client + " Cafea " + u + " 1 x 15", TestDatabase.one("select o.id_client || ' ' || p.label || ' ' || s.quantity_float || ' x ' || s.ppu"
				+ " from sales s join orders o on o.id = s.id_order join products p on p.id = s.id_product where o.id = " + panel.order.getId()));
		assertEquals(45.0, clients.getBalance(client), 0.001);
	}
}
