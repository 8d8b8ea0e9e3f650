package ro.ixsanix.stocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;
import ro.ixsanix.stocks.gui.AddTransferPanel;
import ro.ixsanix.stocks.gui.StocuriPanel;
import ro.ixsanix.utils.Order;
import unnamed.AccessManager;
import unnamed.AppSettings2;
import unnamed.DisplayKeys;
import unnamed.FisaMagazieRow;
import unnamed.OrderLine;
import unnamed.NirService;
import unnamed.StockItem;
import unnamed.StockRow2;
import unnamed.StockRowTableModel;
import unnamed.TestDatabase;
import unnamed.UnitsService;

/**
 * The stock ledger: a NIR books goods into a warehouse, a transfer and a consumption note take them
 * out, and the stock report (StockViewPanel's rows and grid) shows the balance that is left.
 */
class StockLedgerTest {
	private static final long HOUR = 3600_000L;
	private static StockLogic logic;
	private static int unitId;

	@BeforeAll
	static void start() throws Exception {
		TestDatabase.start();
		logic = StockLogic.getInstance();
		unitId = UnitsService.getInstance().addUnit("buc-" + System.nanoTime());
	}

	private static int warehouse(String name) throws Exception {
		int id = logic.addItem(name + "-" + System.nanoTime(), "", "", "", "", false, "", "");
		logic.transaction.commit();
		logic.transaction.release();
		return id;
	}

	/** A NIR line as EditNirPanel.addLine builds it, saved as its save action saves a new NIR. */
	private static void receive(int stockId, int warehouseId, double quantity, double price, Timestamp time) {
		NirEntryFull line = new NirEntryFull(-1, -1, stockId, "stoc", "buc", quantity, price, -1, -1, price * 1.5, 0.19, unitId, 0.19,
				warehouseId, "magazie", 0, "");
		line.compute();
		Vector<NirEntryFull> lines = new Vector<>(Arrays.asList(line));
		int nirId = NirService.getInstance().createNirWithRollback("F" + System.nanoTime(), "", time, -1, (int) (System.nanoTime() % 1000000), lines,
				false, new Vector(), true, 0, 0, 0, quantity * price, 0, quantity * price, 0, 0, -1, 0, COMANDA_TYPE.EFECTUAT, time, -1, 1, false);
		assertTrue(nirId > 0, "the NIR is saved");
	}

	/** A consumption line as AddBonConsumPanel adds it: the stock id in count, the quantity in cost. */
	private static int consume(int stockId, int warehouseId, double quantity, Timestamp time) {
		StockItem item = new StockItem();
		item.count = stockId;
		item.cost = quantity;
		int id = logic.addConsum(warehouseId, time, new Vector<>(Arrays.asList(item)), true, 0, 1, "", -1);
		assertTrue(id > 0, "the consumption note is saved");
		return id;
	}

	/** The quantity and purchase value columns of the stock report's grid for one warehouse. */
	private static String[] reportLine(int stockId, int warehouseId) {
		Vector rows = logic.loadStockRows(warehouseId, Arrays.asList(stockId), null, null, null, 1, null, new Date(System.currentTimeMillis() + HOUR));
		assertEquals(1, rows.size());
		assertEquals(warehouseId, ((StockRow2) rows.get(0)).warehouseId);
		StockRowTableModel grid = new StockRowTableModel();
		return new String[] { (String) grid.getValueAt(0, 4, rows), (String) grid.getValueAt(0, 6, rows) };
	}

	@Test
	void receiptRaisesTheStockTransferAndConsumptionTakeItOutAndTheReportAgrees() throws Exception {
		int stockId = logic.createStock("Faina-" + System.nanoTime(), unitId, 0, 0, 9, true);
		int depot = warehouse("Depozit");
		int bar = warehouse("Bar");
		long t0 = System.currentTimeMillis() - 5 * HOUR;

		receive(stockId, depot, 10, 5.0, new Timestamp(t0));
		assertEquals(10.0, logic.getStockQuantity(stockId, depot), 1e-9);

		// a transfer as AddTransferPanel fills its lines and TransferSaveListener saves them
		StockTransferItem moved = new StockTransferItem();
		moved.stockId = stockId;
		moved.cantitate = 4;
		moved.pretVanzare = 9;
		assertTrue(logic.insertTransfer(depot, bar, new Timestamp(t0 + HOUR), new Vector<>(Arrays.asList(moved)), 36, 0,
				logic.turnoverTypeOf(StockLogic.getTransferType(1)), false, 1, null) > 0);
		consume(stockId, bar, 1.5, new Timestamp(t0 + 2 * HOUR));

		assertEquals(6.0, logic.getStockQuantity(stockId, depot), 1e-9);
		assertEquals(2.5, logic.getStockQuantity(stockId, bar), 1e-9);
		assertEquals(8.5, logic.getStockQuantity(stockId), 1e-9);
		assertEquals("6.000", reportLine(stockId, depot)[0]);
		assertEquals("30.00", reportLine(stockId, depot)[1]);
		assertEquals("2.500", reportLine(stockId, bar)[0]);
		assertEquals("12.50", reportLine(stockId, bar)[1]);
	}

	/** The stock card asked for all stocks (none chosen) opens each stock with its balance before the period. */
	@Test
	void theStockCardOfAllStocksOpensWithTheBalanceBeforeThePeriod() throws Exception {
		int stockId = logic.createStock("Orez-" + System.nanoTime(), unitId, 0, 0, 9, true);
		int depot = warehouse("Depozit");
		long t0 = System.currentTimeMillis() - 5 * HOUR;
		receive(stockId, depot, 10, 5.0, new Timestamp(t0));
		Hashtable criteria = new Hashtable();
		criteria.put(DisplayKeys.startKey, new Date(t0 + HOUR));
		criteria.put(DisplayKeys.stopKey, new Date(System.currentTimeMillis() + HOUR));
		criteria.put("id_magazie", depot);
		FisaMagazieRow opening = null;
		for (FisaMagazieRow row : logic.queryFisaRecords(criteria, 1)) {
			if (row.stockId == stockId) {
				opening = row;
			}
		}
		assertNotNull(opening, "the stock has an opening row");
		assertEquals("Anterior", opening.document);
		assertEquals(10.0, opening.stoc, 1e-9);
	}

	/** A deleted consumption note gives its quantity back to the lots it took, so the oldest lot leaves first again. */
	@Test
	void deletedConsumptionNoteGivesItsLotBack() throws Exception {
		int stockId = logic.createStock("Zahar-" + System.nanoTime(), unitId, 0, 0, 12, true);
		int depot = warehouse("Depozit");
		long t0 = System.currentTimeMillis() - 5 * HOUR;
		receive(stockId, depot, 10, 5.0, new Timestamp(t0));
		receive(stockId, depot, 10, 8.0, new Timestamp(t0 + HOUR));
		int note = consume(stockId, depot, 10, new Timestamp(t0 + 2 * HOUR));
		// as DeleteBonConsumListener deletes it from the consumption notes report
		logic.deleteBonConsum(note, null, new Timestamp(t0 + 2 * HOUR));
		assertEquals(20.0, logic.getStockQuantity(stockId, depot), 1e-9);

		consume(stockId, depot, 10, new Timestamp(t0 + 3 * HOUR));
		assertEquals("10.000", reportLine(stockId, depot)[0]);
		assertEquals("80.00", reportLine(stockId, depot)[1], "the 10 left are the later lot at 8.00");
	}

	/**
	 * A consumption note saved while the stock sheet is the open panel (its listener reads the stocks, as FisaMagazieRefreshAction
	 * does) and another thread takes a connection from the pool and drops its work meanwhile is in the ledger when addConsum returns.
	 */
	@Test
	void aConsumptionNoteSavedWhileTheStockSheetListensIsCommitted() throws Exception {
		int stockId = logic.createStock("Ulei-" + System.nanoTime(), unitId, 0, 0, 9, true);
		int depot = warehouse("Depozit");
		unnamed.ConnectionPool pool = unnamed.ConnectionPool.peekInstance();
		Thread other = new Thread(() -> {
			try {
				pool.getConnection();
				pool.rollbackConnection();
			} catch (java.sql.SQLException e) {
				throw new RuntimeException(e);
			} finally {
				pool.releaseConnection();
			}
		});
		// the sheet is the only panel listening: a panel an earlier test left listening could commit the note on its own reload first
		java.lang.reflect.Field listeners = unnamed.ListenerRegistry.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		Object panelsOfOtherTests = listeners.get(logic);
		listeners.set(logic, new java.util.Hashtable());
		logic.addListener(() -> {
			logic.getStocks();
			other.start();
			try {
				other.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}, StockLogic.STOCK_CHANGED);
		try {
			consume(stockId, depot, 1.5, new Timestamp(System.currentTimeMillis() - HOUR));
		} finally {
			listeners.set(logic, panelsOfOtherTests);
		}
		assertEquals("1.5", TestDatabase.one("select sum(iesita) from fisa_magazie where id_stock = " + stockId));
	}

	/** Opens the stocks panel as a back-office tab does and saves a transfer typed into its "Adauga transfer" tab. */
	@Test
	void aTransferTypedIntoTheStocksPanelMovesTheStock() throws Exception {
		String tag = "-" + System.nanoTime();
		int stockId = logic.createStock("Ulei" + tag, unitId, 0, 0, 9, true);
		int depot = warehouse("Depozit");
		int bar = warehouse("Bar");
		receive(stockId, depot, 10, 5.0, new Timestamp(System.currentTimeMillis() - 5 * HOUR));
		StocuriPanel stocks = new StocuriPanel();
		stocks.userLogInterface = text -> { };
		stocks.doStuff();
		AddTransferPanel p = logic.transferPanel;
		AddTransferPanel.getTimeField(p).setText(new java.text.SimpleDateFormat("HH:mm").format(new Date()));
		choose(AddTransferPanel.getMagazieSursaCombo(p), "Depozit-");
		choose(AddTransferPanel.getMagazieDestinatieCombo(p), "Bar-");
		choose(AddTransferPanel.getProduse(p), "Ulei" + tag);
		AddTransferPanel.fillProductPrices(p);
		AddTransferPanel.getCantitateField(p).setText("4");
		AddTransferPanel.getAdaugaButton(p).doClick();
		assertEquals(1, AddTransferPanel.getItemsTableModel(p).data.size());
		button(p, "Salveaza transfer").doClick();
		assertEquals(6.0, logic.getStockQuantity(stockId, depot), 1e-9);
		assertEquals(4.0, logic.getStockQuantity(stockId, bar), 1e-9);
	}

	private static AbstractButton button(java.awt.Container c, String text) {
		for (java.awt.Component k : c.getComponents()) {
			AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
					: k instanceof java.awt.Container ? button((java.awt.Container) k, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	private static void choose(JComboBox combo, String text) {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (String.valueOf(combo.getItemAt(i)).contains(text)) {
				combo.setSelectedIndex(i);
			}
		}
	}

	/**
	 * A product made of two ingredients, sold on a table and closed: its queued document takes them out of the kitchen's warehouse,
	 * also when a product sold from a stock of its own has the flour's stock id, and the recipe's id, as its product id.
	 */
	@Test
	void aSoldRecipeLeavesTheWarehouseOfItsCategory() throws Exception {
		String u = "rec" + System.nanoTime();
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			c.createStatement().executeQuery("select setval('products_id_seq', n), setval('stocks_id_seq', n), setval('produse_reteta_id_seq', n) from (select greatest("
					+ "(select last_value from products_id_seq), (select last_value from stocks_id_seq), (select last_value from produse_reteta_id_seq)) as n) x");
		}
		int faina = logic.createStock("Faina-" + u, unitId, 0, 0, 3, true);
		int cafea = logic.insertStock("Cafea-" + u, unitId, -1, 0, 0, 0, 8, false, null, true, -1, new Vector(), new Timestamp(System.currentTimeMillis()),
				StockLogic.STOCK_IMPORT_TYPE.ADD_ALWAYS, new Vector());
		assertEquals(faina, logic.getProduct(cafea).getId());
		int zahar = logic.createStock("Zahar-" + u, unitId, 0, 0, 5, true);
		int depot = warehouse("Bucatarie");
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		int waiter = AccessManager.getInstance().getStatements().findUserByLogin(u).id;
		int table, product;
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (status, name) values (1, '" + u + "')");
			table = TestDatabase.insert(c, "insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + location + ", '" + u + "', 0, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", '" + u + "', 'bucatarie', 1)");
			int recipe = TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 12.5, '" + u + "', 1)");
			assertEquals(faina, recipe);
			// as AddRecipePanel saves the ingredients and SectiiMagaziiPanel the category's warehouse
			TestDatabase.insert(c, "insert into recipes (id_parent, id_stock, id_product, quantity) values (" + recipe + ", " + faina + ", -1, 0.2)");
			TestDatabase.insert(c, "insert into recipes (id_parent, id_stock, id_product, quantity) values (" + recipe + ", " + zahar + ", -1, 0.05)");
			TestDatabase.insert(c, "insert into magazii_sectii (id_magazie, id_category, id_locatie) values (" + depot + ", " + category + ", " + location + ")");
		}
		RestLogic rest = RestLogic.getInstance();
		Order order = rest.openOrder(rest.findTable(table), waiter);
		ro.ixsanix.nomenclatura.Product p = rest.productCatalog.getCachedProduct(product);
		OrderLine line = rest.createSale(p, 3, "", -1, -1, -1, -1, System.currentTimeMillis(), 12.5, 0);
		rest.printOrder(new Vector<>(Arrays.asList(line)), order, rest.findTable(table), rest.productCatalog.findParentCategorySafe(p.getIdCategorie()), false, null, room -> true);
		rest.completeOrder(rest.findFirstOrder(order.getId()), null, null);
		rest.transactionManager.commit();
		rest.transactionManager.release();
		// the discharge thread applies the order's queued document; "descarcaAllSales": no fiscal receipt here
		boolean all = AppSettings2.getInstance().stockForAllOrders;
		AppSettings2.getInstance().stockForAllOrders = true;
		try (java.sql.Connection c = java.sql.DriverManager.getConnection(TestDatabase.URL, "postgres", "");
				java.sql.ResultSet rs = c.createStatement().executeQuery("select id from documente where id_order = " + order.getId())) {
			assertTrue(rs.next(), "closing the order queues its stock document");
			assertTrue(rest.applyMovement(rest.loadRecord(rs.getInt(1))));
		} finally {
			AppSettings2.getInstance().stockForAllOrders = all;
		}
		logic.transaction.commit();
		logic.transaction.release();
		assertEquals(-0.6, logic.getStockQuantity(faina, depot), 1e-9);
		assertEquals(-0.15, logic.getStockQuantity(zahar, depot), 1e-9);
		assertEquals(0.0, logic.getStockQuantity(cafea, depot), 1e-9);
	}
}
