package ro.ixsanix.restaurant.gui.erpsales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import unnamed.AccessManager;
import unnamed.ClientManager;
import unnamed.ProductManager;
import unnamed.SearchComboBox;
import unnamed.TestDatabase;

/**
 * ERP sales (module erpsales, ErpMainPanel): the operator logs in (accept), which builds the sale
 * order screen with no product chosen yet; "Comanda noua" opens an order, two products go in
 * through the screen's product chooser (combo, quantity, price, "Adauga") and "Marcaj" saves them
 * as the order's sales lines.
 */
class ErpSaleTest {

	@Test
	void twoProductsChosenOnTheOrderScreenAreSavedAsTheOrdersLines() throws Exception {
		TestDatabase.start();
		String u = "erp" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int espresso, cappuccino;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int loc = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, status) values (" + loc + ", '" + u + "', 1)");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + u + "', 1)");
			espresso = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", '" + u + "-espresso', 1)");
			cappuccino = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", '" + u + "-cappuccino', 1)");
			// the chooser lists products with a barcode
			TestDatabase.insert(c, "insert into products_barcodes (id_product, barcode) values (" + espresso + ", '" + u + "1'), (" + cappuccino + ", '" + u + "2')");
		}
		int client = ClientManager.getInstance().insertPersJuridica("Client " + u, "RO" + u, "", "Str. Sediu 1", 1, "Bucuresti",
				"", "", "", "", "", "", "", "", "", 0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		ProductManager.getInstance().refreshPowerSearchProducts(true);

		ErpMainPanel.defaultLocations = new Vector(List.of(u));
		ErpMainPanel screen = new ErpMainPanel();
		screen.accept(AccessManager.getInstance().getUser(waiterId));
		button(screen, "Comanda noua").doClick();
		Order order = RestLogic.getInstance().getOrderById(lastOrder(waiterId));
		// the client the chooser would give (a modal dialog)
		RestLogic.getInstance().assignClient(order, client, "Str. Sediu 1");

		SearchComboBox chooser = find(screen, SearchComboBox.class).get(0);
		add(screen, chooser, espresso, "2", "7.50");
		add(screen, chooser, cappuccino, "1", "9");
		button(screen, "Marcaj").doClick();

		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select string_agg(id_product || 'x' || quantity_float || '@' || ppu, ' ' order by id)"
						+ " from sales where id_order = " + order.getId())) {
			rs.next();
			assertEquals(espresso + "x2@7.5 " + cappuccino + "x1@9", rs.getString(1));
		}
	}

	/** Picks the product in the chooser, types quantity and price, presses "Adauga". */
	private static void add(Container screen, SearchComboBox chooser, int productId, String qty, String price) {
		Object item = null;
		for (int i = 0; i < chooser.getModel().getSize(); i++) {
			if (((Product) chooser.getModel().getElementAt(i)).getId() == productId) {
				item = chooser.getModel().getElementAt(i);
			}
		}
		assertNotNull(item, "product " + productId + " not in the chooser");
		chooser.setSelectedItem(item);
		List<JTextField> fields = find(chooser.getParent(), JTextField.class);
		fields.removeIf(f -> f.getParent() != chooser.getParent());
		fields.get(0).setText(qty);
		fields.get(1).setText(price);
		button(screen, "Adauga").doClick();
	}

	private static int lastOrder(int waiterId) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select max(id) from orders where id_user = " + waiterId)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	private static AbstractButton button(Container root, String text) {
		for (AbstractButton b : find(root, AbstractButton.class)) {
			if (b.getText() != null && b.getText().replaceAll("<[^>]*>|&nbsp;", " ").trim().replaceAll("\\s+", " ").equals(text)) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static <T> List<T> find(Container root, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				out.addAll(find((Container) c, type));
			}
		}
		return out;
	}
}
