package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.gui.livrari.LivrariMainPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * Deliveries (LivrariMainPanel): "Comanda noua" for a client opens an order on a free table of a
 * delivery location (findTableForAddress, then createOrderForClient's openOrder and assignClient),
 * the order screen adds its lines, the "Comenzi in lucru" list (refreshOrdersTable) shows it under
 * the client with its address and total, and once cashed in (OrderPanel's processOrder) it leaves
 * the list.
 */
class DeliveryOrderTest {

	@Test
	void deliveryOrderIsListedForItsClientUntilItIsCashedIn() throws Exception {
		TestDatabase.start();
		String u = "dlv" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiterId = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int locationId, productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			// a delivery location (tip 1) with no table yet
			locationId = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + u + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", '" + u + "', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 12.5, '" + u + "', 1)");
		}
		int idClient = ClientManager.getInstance().insertPersJuridica("Client " + u, "RO" + u, "", "Str. Sediu 1", 1, "Bucuresti",
				"", "", "", "", "", "", "", "", "", 0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		assertNotEquals(-1, idClient);
		String address = "Str. Livrare " + u + " nr. 5";

		// the panel's locations, as its constructor resolves them from defaultLocations
		RestLogic logic = RestLogic.counter();
		Vector names = new Vector();
		names.add(u);
		Vector locations = logic.resolveLocations(names);
		assertEquals(1, locations.size());

		// createOrderForClient: a table of the location (made on the spot), the order, its client and address
		ItemKey table = logic.findOrCreateOrderSafe(locations);
		assertNotNull(table, "no table found or made for the delivery location");
		assertEquals(locationId, table.quantity); // a table's location rides in quantity
		Order order = logic.openOrder(table, waiterId);
		assertNotNull(order);
		logic.assignClient(order, idClient, address);

		// the order screen adds 2 x the product at 12.50
		Product product = ProductManager.getInstance().getCachedProduct(productId);
		OrderLine line = logic.addOrderLineAtPrice(product, 2.0, "", order.getId(), -1, System.currentTimeMillis(), 12.5, false, null);
		logic.addOrderItem(line, waiterId, -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();

		// refreshOrdersTable: the client's open orders in the location
		Order listed = find(logic.getOrdersByStatus(idClient, locationId), order.getId());
		assertNotNull(listed, "the delivery order is not in the client's list of orders in work");
		assertEquals(idClient, listed.getIdClient());
		assertEquals(address, listed.getAdresaLivrare());
		assertEquals(table.id.intValue(), listed.getTable());
		assertEquals(25.0, logic.getOrderSum(listed, -1), 0.001);
		assertNull(find(logic.getOrdersByStatus(idClient + 100000, locationId), order.getId()), "listed under another client");

		// cashed in: the order is closed and leaves the list
		logic.processOrder(listed, null);
		assertEquals(4, listed.getStatus());
		assertNull(find(logic.getOrdersByStatus(idClient, locationId), order.getId()), "a closed order is still in work");
	}

	/**
	 * The chooser's "Client nou" (pickClientForOrder -> buildClientForm -> ClientEditDialog): the
	 * short person form of DefaultPersonPanelFactory, with the settings a new database ships,
	 * saves the client with the phone typed in the chooser; a delivery order is then taken for it.
	 */
	@Test
	void aNewClientFromTheChooserIsSavedAndGetsADeliveryOrder() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		String u = "nou" + System.nanoTime();
		String phone = "07" + (System.nanoTime() % 100000000);
		final boolean[] closed = new boolean[1];
		// as ClientEditDialog builds it for a new natural person
		ro.ixsanix.clienti.gui.PersFizicaAddEditPanel form = new DefaultPersonPanelFactory().createPersFizicaPanel();
		form.setLogic(ClientManager.getInstance());
		form.setAction(() -> closed[0] = true);
		form.enableAddAction();
		form.selectClient(null);
		form.addAddress(phone, null, "", "");
		form.namePanel.numeField.setText("Vasilescu " + u);
		form.namePanel.prenumeField.setText("Dan");
		form.confirmSave();
		assertTrue(closed[0], "the form did not close after saving");
		ro.ixsanix.utils.Client client = ClientManager.getInstance().loadClient(form.newClientId);
		assertNotNull(client, "no client saved");
		assertTrue(client.toString().contains("Vasilescu " + u), client.toString());
		assertEquals(phone, client.getTelefonMobil());

		int locationId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			locationId = TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
		}
		RestLogic logic = RestLogic.counter();
		Vector names = new Vector();
		names.add(u);
		Order order = logic.openOrder(logic.findOrCreateOrderSafe(logic.resolveLocations(names)), 1);
		logic.assignClient(order, client.getId(), "Str. Noua 1");
		assertNotNull(find(logic.getOrdersByStatus(client.getId(), locationId), order.getId()), "the new client's order is not in work");
	}

	/**
	 * The order screen with split quantities (addProduct): 3 of a product listed at 10.00 and
	 * charged 8.00 come as lines of one that cost together what one line of 3 costs; in return
	 * mode (an earlier order of the product) the 3 come back as lines of -1.
	 */
	@Test
	void aProductSplitIntoUnitsCostsWhatOneLineCostsAndComesBackInReturnMode() throws Exception {
		TestDatabase.start();
		String u = "spl" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		StockRecord waiter = AccessManager.getInstance().getStatements().findUserByLogin(u);
		int productId;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into locations (status, name, tip) values (1, '" + u + "', 1)");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + cat + ", '" + u + "', 1)");
			productId = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", '" + u + "', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + productId + ", 10, '" + u + "', 1)");
		}
		RestLogic logic = RestLogic.counter();
		Vector names = new Vector();
		names.add(u);
		Product product = ProductManager.getInstance().getCachedProduct(productId);
		// the earlier order, on a table of its own
		Order earlier = logic.openOrder(logic.findOrCreateOrderSafe(logic.resolveLocations(names)), waiter.id);
		logic.addOrderItem(logic.addOrderLineAtPrice(product, 3.0, "", earlier.getId(), -1, System.currentTimeMillis(), 10, false, null), waiter.id, -1);
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();

		OrderPanel panel = new OrderPanel(logic, null, AppSettings3.getInstance(), new Vector(), false, false, true, null);
		panel.table = logic.findOrCreateOrderSafe(logic.resolveLocations(names));
		panel.waiter = waiter;
		AppSettings2 settings = AppSettings2.getInstance();
		boolean split = settings.splitQuantities;
		settings.splitQuantities = true;
		try {
			panel.addProduct(product, 3, panel, "", 10, 8, null);
			assertEquals(3, panel.preorderTm.getSales().size());
			assertEquals(24.0, RestLogic.totalPrice(panel.preorderTm.getSales()), 0.001);

			panel.preorderTm.getSales().clear();
			panel.isRetur = true;
			panel.idReturOrder = earlier.getId();
			panel.addProduct(product, 3, panel, "", 10, 10, null);
			assertEquals(3, panel.preorderTm.getSales().size());
			assertEquals(-30.0, RestLogic.totalPrice(panel.preorderTm.getSales()), 0.001);
		} finally {
			settings.splitQuantities = split;
		}
	}

	/** A client picked on the deliveries screen and refused ("Acceptam clientul ?" No) after its history is not selected. */
	@Test
	void aClientRefusedAfterItsHistoryIsNotSelected(@TempDir Path dir) throws Exception {
		assumeTrue(new File("/usr/bin/xvfb-run").canExecute(), "xvfb-run is not installed");
		TestDatabase.start();
		String u = "ref" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int idClient = ClientManager.getInstance().insertPersJuridica("Firma " + u, "RO" + u, "", "Str. Sediu 1", 1, "Bucuresti",
				"", "", "", "", "", "", "", "", "", 0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		PersonsListsTest.onDisplay(dir, RefusedClient.class, u, idClient + "");
		String out = new String(Files.readAllBytes(dir.resolve("out.txt")));
		assertTrue(out.contains("RESULT client button: Client" + System.lineSeparator()), out);
	}

	/** Logs args[0] in on the deliveries screen, sets the client args[1] and answers its history with OK and No. */
	public static class RefusedClient {
		public static void main(String[] args) throws Exception {
			TestDatabase.start();
			LivrariMainPanel.defaultLocations = new Vector();
			LivrariMainPanel.orderOptions = new Vector();
			LivrariMainPanel panel = new LivrariMainPanel();
			panel.accept(AccessManager.getInstance().getStatements().findUserByLogin(args[0]));
			PersonsListsTest.CardImport.answer("", "No");
			panel.setClient(ClientManager.getInstance().loadClient(Integer.parseInt(args[1])), null);
			System.out.println("RESULT client button: " + panel.clientButton.getText().replaceAll("<[^>]*>", ""));
			System.exit(0);
		}
	}

	private static Order find(Vector orders, int id) {
		for (Object o : orders) {
			if (((Order) o).getId() == id) {
				return (Order) o;
			}
		}
		return null;
	}
}
