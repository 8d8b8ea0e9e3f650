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
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Order;
import unnamed.AccessManager;
import unnamed.ClientManager;
import unnamed.LivrariOrderPanel;
import unnamed.OrderLine;
import unnamed.ProductManager;
import unnamed.SearchComboBox;
import unnamed.TestDatabase;
import unnamed.UnitsService;

/**
 * ERP sales (module erpsales, ErpMainPanel): the operator logs in (accept), which builds the sale
 * order screen with no product chosen yet; "Comanda noua" opens an order, two products go in
 * through the screen's product chooser (combo, quantity, price, "Adauga") and "Marcaj" saves them
 * as the order's sales lines; invoiced and delivered, the order is closed with "Inchide Comanda".
 */
class ErpSaleTest {

	@Test
	void twoProductsChosenOnTheOrderScreenAreSavedAsTheOrdersLinesInvoicedDeliveredAndClosed() throws Exception {
		TestDatabase.start();
		String u = "erp" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int espresso, cappuccino;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int loc = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, status) values (" + loc + ", '" + u + "', 1)");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, '1')");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", '" + u + "', 1, " + tva + ")");
			espresso = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", '" + u + "-espresso', 1)");
			cappuccino = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", '" + u + "-cappuccino', 1)");
			// the chooser lists products with a barcode
			TestDatabase.insert(c, "insert into products_barcodes (id_product, barcode) values (" + espresso + ", '" + u + "1'), (" + cappuccino + ", '" + u + "2')");
			// both in stock, 10 each: what can be invoiced
			int unit = UnitsService.getInstance().addUnit("buc-" + u);
			int store = TestDatabase.insert(c, "insert into magazii (label, status, is_marfa) values ('" + u + "', 1, 1)");
			for (int p : new int[] { espresso, cappuccino }) {
				int stock = StockLogic.getInstance().createStock(u + p, unit, 0, 0, 0, true);
				TestDatabase.insert(c, "insert into produse_finite (id_stock, id_product, status) values (" + stock + ", " + p + ", 1)");
				TestDatabase.insert(c, "insert into fisa_magazie (id_stock, intrata, iesita, id_magazie, comanda_type, time_document, type_document, id_document, buy_price)"
						+ " values (" + stock + ", 10, 0, " + store + ", 2, now() - interval '1 day', 1, 0, 1)");
			}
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

		// "Selectie Facturare" flags the lines the stock covers; "Facturare" issues their invoice in
		// a modal dialog (none can open headless here) and then marks the flagged lines invoiced
		LivrariOrderPanel panel = find(screen, LivrariOrderPanel.class).get(0);
		button(screen, "Selectie Facturare").doClick();
		RestLogic.getInstance().markSalesProcessed(flagged(panel));
		panel.reloadOrderItems();
		// "Selectie Livrare" flags the invoiced lines; "Livrare" prints their delivery note (the
		// same dialog) and marks them delivered
		button(screen, "Selectie Livrare").doClick();
		assertEquals(2, flagged(panel).size());
		RestLogic.getInstance().deleteSales(flagged(panel));
		// the order opened again ("Cauta dupa ID") can be closed
		screen.refreshOrdersTable(RestLogic.getInstance().getOrderById(order.getId()));
		button(screen, "Inchide Comanda").doClick();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select o.status || ' ' || string_agg(s.facturata || '/' || s.printed, ' ') from orders o join sales s on s.id_order = o.id"
						+ " where o.id = " + order.getId() + " group by o.status")) {
			rs.next();
			assertEquals("4 1/1 1/1", rs.getString(1));
		}
	}

	/** "Oferta", then "Comanda Ferma", store the order's status the screen names it by (6 Oferta, 5 Comanda ferma). */
	@Test
	void offerThenFirmOrderStoreTheOrdersStatus() throws Exception {
		TestDatabase.start();
		String u = "erpo" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int loc = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, status) values (" + loc + ", '" + u + "', 1)");
		}
		ErpMainPanel.defaultLocations = new Vector(List.of(u));
		ErpMainPanel screen = new ErpMainPanel();
		screen.accept(AccessManager.getInstance().getUser(waiterId));
		button(screen, "Comanda noua").doClick();
		int id = lastOrder(waiterId);
		button(screen, "Oferta").doClick();
		assertEquals("6", TestDatabase.one("select status from orders where id = " + id));
		button(screen, "Comanda Ferma").doClick();
		assertEquals("5", TestDatabase.one("select status from orders where id = " + id));
	}

	private static Vector<OrderLine> flagged(LivrariOrderPanel panel) {
		Vector<OrderLine> lines = new Vector<>();
		for (Object line : panel.orderTm.getItems()) {
			if (((OrderLine) line).isPrinted) {
				lines.add((OrderLine) line);
			}
		}
		return lines;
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
