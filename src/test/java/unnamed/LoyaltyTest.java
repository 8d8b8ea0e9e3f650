package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * Loyalty on client cards: when an order with a client is closed (RestLogic.completeOrder, as the
 * payment screens and the bulk "La Plata" close run it), the points the client spends on it are
 * taken from the card and the configured rule (percentageCodes, "account=10%") credits the card
 * with its share of the order total (ClientManager.addConfiguredAccountEntries). A scanned card
 * opens its client's loyalty screen.
 */
class LoyaltyTest {

	@Test
	void closingAClientsOrderTakesTheSpentPointsAndCreditsTheConfiguredShare() throws Exception {
		TestDatabase.start();
		AppSettings2.getInstance().load();
		RestLogic logic = RestLogic.getInstance();
		ClientManager clients = ClientManager.getInstance();
		String tag = Long.toString(System.nanoTime(), 36);

		int idClient = clients.insertPersJuridica("Loyal SRL " + tag, "RO" + tag, "J40/" + tag, "Str. Test 1", 1, "Bucuresti", "",
				"", "", "", "", "", "", "", "", 0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		String account = "Puncte-" + tag;
		int idCont = createAccountType(account);
		clients.addTransaction(idCont, idClient, 20.0, "Incarcare test", -1, TranzactieContType.INCARCARE, null);

		int idLocation = insertId("insert into locations (status, name, cod) values (1, ?, ?) returning id", "Loc " + tag, tag);
		int idTable = insertId("insert into tables (id_locatie, label, virtuala, pozitie, status) values (" + idLocation
				+ ", ?, 0, 1, 1) returning id", "T" + tag);
		int idCategory = insertId("insert into categories (label, status) values (?, 1) returning id", "Cat " + tag);
		int idSub = insertId("insert into subcategories (id_category, label, status, id_tva) values (" + idCategory
				+ ", ?, 1, 1) returning id", "Sub " + tag);
		int idProduct = insertId("insert into products (id_subcategory, label, status, sectie_label) values (" + idSub
				+ ", ?, 1, '') returning id", "Prod " + tag);

		// an order of 2 x 50.00 on the table, for the client, who spends 8 points on it
		Order order = logic.createOrder(idTable, 1, false);
		Product product = ProductManager.getInstance().getCachedProduct(idProduct);
		logic.addOrderItem(logic.addOrderLineAtPrice(product, 2.0, "", order.getId(), -1, System.currentTimeMillis(), 50.0, false, null),
				order.getUser(), -1);
		logic.setOrderClientNoLog(order, idClient, "");
		logic.transactionManager.commit();
		logic.transactionManager.release();
		logic.setOrderTotals(order, 0.0, 8.0);

		// the loyalty settings: a message turns the booking on, the rule gives the account 10 %
		String oldMessage = AppSettings2.getInstance().loyaltyMessage;
		String oldCodes = AppConfig.getInstance().percentageCodes;
		AppSettings2.getInstance().loyaltyMessage = "Puncte fidelitate";
		AppConfig.getInstance().percentageCodes = account + "=10%";
		try {
			logic.completeOrder(order, (Timestamp) null, (CompletionCallback) null);
			logic.transactionManager.commit();
		} finally {
			logic.transactionManager.release();
			AppSettings2.getInstance().loyaltyMessage = oldMessage;
			AppConfig.getInstance().percentageCodes = oldCodes;
		}

		assertEquals(4, order.getStatus());
		Vector<ValueEntry> values = clients.loadAccountValues(idClient, idCont);
		assertEquals(1, values.size());
		// 20 - 8 spent + 10 % of 100.00
		assertEquals(22.0, values.elementAt(0).amount, 0.001);
	}

	/**
	 * The back office's summary report (RaportCentralizatorPanel, EventManager.getMonthlyEventReport):
	 * a definition's points go into their month's column and its year's column of a 16-cell row.
	 */
	@Test
	void theSummaryReportPutsADefinitionsPointsInTheirMonthColumns() throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		int idLocation = insertId("insert into locations (status, name, cod) values (1, ?, ?) returning id", "Loc " + tag, tag);
		int idDef = insertId("insert into ev_def (tip, status, activ, label, puncte_def) values (1, 1, true, ?, 5) returning id", "Def " + tag);
		insertId("insert into ev_clienti (id_ev_def, id_locatie, puncte_client, data_puncte) values (" + idDef + ", " + idLocation
				+ ", 5, '2021-03-10 12:00') returning id");
		insertId("insert into ev_clienti (id_ev_def, id_locatie, puncte_client, data_puncte) values (" + idDef + ", " + idLocation
				+ ", 7, '2021-05-20 12:00') returning id");

		java.util.Hashtable criteria = new java.util.Hashtable();
		criteria.put("year", 2021);
		Vector row = null;
		for (Vector r : EventManager.getInstance().getMonthlyEventReport(criteria)) {
			if (("Def " + tag).equals(r.get(0))) {
				row = r;
			}
		}
		assertEquals("[Def " + tag + ", 0, 0, 5, 0, 7, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0]", String.valueOf(row));
	}

	/**
	 * The loyalty screen (module fidelityfo, "Scanare client"): a card read by its listener, plain
	 * (minCodeLength characters) and between the reader's start and stop delimiters, opens the
	 * screen of the card's own client.
	 */
	@Test
	void aScannedCardShowsItsOwnClientWithAndWithoutDelimiters() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		ClientManager clients = ClientManager.getInstance();
		String tag = Long.toString(System.nanoTime(), 36);
		String card = String.valueOf(100000000 + System.nanoTime() % 800000000);
		clients.insertPersJuridica("Other " + tag, "RO1" + tag, "", "", 1, "", "", "", "", "", "", "", "", "", "", 0.0, -1, "", 30, 0.0,
				"", "", "", "", "", "", -1);
		int holder = clients.insertPersJuridica("Holder " + tag, "RO2" + tag, "", "", 1, "", "", "", "", "", "", "", "", "", "", 0.0, -1, "",
				30, 0.0, "", "", "", "", "", "", -1);
		int promotion = insertId("insert into promotions (status, label, type, period_type) values (1, ?, 1, 0) returning id", "Card " + tag);
		int cardRow;
		// a card row whose id is not its client's id
		do {
			cardRow = insertId("insert into promotii_clienti (id_promotie, id_client, card, card_stop, dateadded) values (" + promotion + ", "
					+ holder + ", ?, ?, now()) returning id", card, card);
		} while (cardRow == holder);

		ConfigManager.getInstance().upsertConfig("minCodeLength", String.valueOf(card.length()));
		ConfigManager.getInstance().upsertConfig("cardStartDelimiters", "");
		ConfigManager.getInstance().upsertConfig("cardStopDelimiters", "");
		AppSettings3.getInstance().load();
		EventManager.getInstance().enabled = true;
		ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel panel = new ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel();
		panel.doStuff();
		scan(panel, card);
		assertEquals(clients.loadClient(holder).toString(), ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel.getNume(panel).getText());

		ConfigManager.getInstance().upsertConfig("cardStartDelimiters", ";");
		ConfigManager.getInstance().upsertConfig("cardStopDelimiters", "?");
		ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel.getNume(panel).setText("");
		ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel.switchStateFor(panel,
				ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel.getStateWelcome());
		scan(panel, ";" + card + "?");
		assertEquals(clients.loadClient(holder).toString(), ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel.getNume(panel).getText());
		ConfigManager.getInstance().upsertConfig("cardStartDelimiters", "");
		ConfigManager.getInstance().upsertConfig("cardStopDelimiters", "");
	}

	/**
	 * The loyalty screen's countdowns (TicketCountdownThread): with a manual event running at a
	 * location, the screen shows its ticket, added to the timers panel on the event thread.
	 */
	@Test
	void aRunningEventsTicketIsShownOnTheEventThread() throws Exception {
		TestDatabase.start();
		StringUtils.consoleMode = true;
		EventManager.getInstance().enabled = true;
		String tag = Long.toString(System.nanoTime(), 36);
		int idLocation = insertId("insert into locations (status, name, cod) values (1, ?, ?) returning id", "Loc " + tag, tag);
		int idDef = insertId("insert into ev_def (tip, status, activ, label, puncte_def) values (3, 1, true, ?, 50) returning id", "Happy " + tag);
		insertId("insert into ev_instance (id_ev_def, deleted, id_locatie, data_start, data_stop, status) values (" + idDef + ", false, "
				+ idLocation + ", now() - interval '1 hour', now() + interval '1 hour', 1) returning id");
		Vector<Boolean> onEventThread = new Vector<>();
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel panel = new ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel();
			panel.doStuff();
			ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel.getTimersPanel(panel).addContainerListener(new java.awt.event.ContainerAdapter() {
				@Override
				public void componentAdded(java.awt.event.ContainerEvent e) {
					onEventThread.add(javax.swing.SwingUtilities.isEventDispatchThread());
				}
			});
		});
		for (int i = 0; i < 30 && onEventThread.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertFalse(onEventThread.isEmpty());
		assertFalse(onEventThread.contains(false));
	}

	/** The card reader types the characters into the welcome screen's listener. */
	private static void scan(ro.ixsanix.restaurant.modules.fidelityfo.FidelityFoPanel panel, String read) {
		for (char ch : read.toCharArray()) {
			for (java.awt.event.KeyListener l : panel.focusEater.getKeyListeners()) {
				l.keyTyped(new java.awt.event.KeyEvent(panel.focusEater, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
						java.awt.event.KeyEvent.VK_UNDEFINED, ch));
			}
		}
	}

	/** An active account type labelled in language 1, as the account queries read them. */
	private static int createAccountType(String label) throws Exception {
		int idKey = insertId("insert into keys (label) values (?) returning id", label);
		insertId("insert into messages (id_key, label, id_lang) values (" + idKey + ", ?, 1) returning id", label);
		return insertId("insert into tip_cont_client (id_key, status) values (" + idKey + ", 1) returning id");
	}

	private static int insertId(String sql, String... values) throws Exception {
		try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; values != null && i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection(TestDatabase.URL, "postgres", "");
	}
}
