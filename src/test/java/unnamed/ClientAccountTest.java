package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersFizicaListPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Clients: a company saved the way the company form saves it is found again by its fiscal code,
 * and transactions on one of its accounts change the balance the client screens read; a top-up at
 * the cash kiosk raises the balance; a person and a company saved on the clients panel's forms are
 * listed.
 */
class ClientAccountTest {

	@Test
	void companyIsFoundByFiscalCodeAndTransactionsChangeItsBalance() throws Exception {
		TestDatabase.start();
		ClientManager clients = ClientManager.getInstance();
		String tag = Long.toString(System.nanoTime(), 36);
		String cui = "RO" + tag;
		String name = "Test SRL " + tag;

		// PersJuridicaAddEditPanel saves a new company through this call
		int idClient = clients.insertPersJuridica(name, cui, "J40/" + tag, "Str. Test 1", 1, "Bucuresti", "", "", "", "", "", "",
				"", "", "", 0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		assertNotEquals(-1, idClient);

		Vector found = clients.searchPersJuridice(cui);
		assertEquals(1, found.size());
		ClientPersJuridica company = (ClientPersJuridica) found.elementAt(0);
		assertEquals(idClient, company.getId());
		assertEquals(name, company.getCompanyName());
		assertEquals(cui, company.getCui());

		int idCont = createAccountType("Puncte " + tag);

		// a top-up and a manual sale, as TopUpAccountListener and ManualTransactionListener record them
		clients.addTransaction(idCont, idClient, 50.0, "Incarcare test", -1, TranzactieContType.INCARCARE, null);
		clients.addTransaction(idCont, idClient, -12.5, "Consum test", -1, TranzactieContType.SALE, null);
		// a balance counts the entries dated before the moment it is read, to the millisecond
		Thread.sleep(2);

		Vector<ValueEntry> values = clients.loadAccountValues(idClient, idCont);
		assertEquals(1, values.size());
		assertEquals(idCont, values.elementAt(0).item.id);
		assertEquals(37.5, values.elementAt(0).amount, 0.001);
		assertEquals(37.5, clients.getTotalBalance(idClient), 0.001);
	}

	@Test
	void aTopUpAtTheCashKioskRaisesTheBalance() throws Exception {
		TestDatabase.start();
		ClientManager clients = ClientManager.getInstance();
		String tag = Long.toString(System.nanoTime(), 36);
		int idClient = clients.insertPersJuridica("Kiosk SRL " + tag, "RO" + tag, "", "", 1, "", "", "", "", "", "", "", "", "", "",
				0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		int idCont = createAccountType("Cont " + tag);
		clients.addTransaction(idCont, idClient, 20.0, "sold initial", -1, TranzactieContType.INCARCARE, null);
		int product, user;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into locations (status, name) values (1, 'Chiosc " + tag + "')");
			int cat = TestDatabase.insert(c, "insert into categories (label, status) values ('Servicii " + tag + "', 1)");
			int tva = TestDatabase.insert(c, "insert into tva (cota, casa_marcat) values (0.19, 'A')");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + cat + ", 'Cont', 1, " + tva + ")");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, sectie_label, status) values (" + sub + ", 'Alimentare " + tag + "', 'bar', 1)");
			TestDatabase.insert(c, "insert into produse_reteta (id_product, sell_price, label, status) values (" + product + ", 1, 'Alimentare', 1)");
			TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('Card " + tag + "', 1, '2')");
			user = TestDatabase.insert(c, "insert into users (login, password, name, status, virtual, is_god) values ('k" + tag + "', 'pw', 'k', 1, 0, 0)");
		}
		// the card payment approved, CashkioskController.topUpAccount records the top-up
		RestLogic logic = RestLogic.copyCount();
		// the printers wired as AppStarter wires them
		PrinterManager printers = PrinterManager.getInstance();
		printers.configStore = ProductManager.getInstance();
		printers.printerFilter = new RestLogicSource(logic);
		logic.clDaoFactory = printers;
		Vector<Location> locations = new Vector<Location>();
		locations.add(logic.fetchLocationByName("Chiosc " + tag));
		PriceInfo table = logic.findOrCreateOrderSafe(locations);
		PaymentType card = PaymentTypeService.getInstance().findByName("Card " + tag);
		int order = logic.addToFoodContainer(product, 60.0, table, user, idClient, card, "ATM test", idCont);
		assertNotEquals(-1, order);
		Thread.sleep(2);
		assertEquals(80.0, clients.getTotalBalance(idClient), 0.001);
	}

	@Test
	void aCardIsNotSettledWhileTheSettlementPaymentTypesAreNotSet() throws Exception {
		TestDatabase.start();
		ClientManager clients = ClientManager.getInstance();
		String tag = Long.toString(System.nanoTime(), 36);
		int idClient = clients.insertPersJuridica("Sold SRL " + tag, "RO" + tag, "", "", 1, "", "", "", "", "", "", "", "", "", "",
				0.0, -1, "", 30, 0.0, "", "", "", "", "", "", -1);
		int idCont = createAccountType("Sold " + tag);
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('Numerar " + tag + "', 1, '1')");
		}
		PaymentType cash = PaymentTypeService.getInstance().findByName("Numerar " + tag);
		clients.addTransaction(idCont, idClient, 40.0, "Incarcare test", -1, TranzactieContType.INCARCARE, cash);
		// a new database sets none of the card, cash, voucher and guest payment types
		assertFalse(CardCloseSettler.getInstance().settleClientCard(clients.loadClient(idClient), false, new Vector<String>(), -1, null));
		assertEquals(40.0, clients.getTotalBalance(idClient), 0.001);
	}

	/** An active account type labelled in language 1, as the account queries read them. */
	private static int createAccountType(String label) throws Exception {
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int idKey = insertReturningId(c, "insert into keys (label) values (?) returning id", label);
			try (PreparedStatement ps = c.prepareStatement("insert into messages (id_key, label, id_lang) values (?, ?, 1)")) {
				ps.setInt(1, idKey);
				ps.setString(2, label);
				ps.execute();
			}
			try (PreparedStatement ps = c.prepareStatement("insert into tip_cont_client (id_key, status) values (?, 1) returning id")) {
				ps.setInt(1, idKey);
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					return rs.getInt(1);
				}
			}
		}
	}

	private static int insertReturningId(Connection c, String sql, String value) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			ps.setString(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	/**
	 * The clients panel opens; a person saved on its form is listed, the same person again is refused, another first name is
	 * another person; a company form opened as a tab saves, in the shipped country.
	 */
	@Test
	void aPersonAndACompanySavedOnTheirFormsAreListed() throws Exception {
		TestDatabase.start();
		String tag = Long.toString(System.nanoTime(), 36);
		ClientiPanel panel = new ClientiPanel();
		panel.userLogInterface = text -> { };
		panel.doStuff();
		java.lang.reflect.Field f = ClientiPanel.class.getDeclaredField("fizicAddEdit");
		f.setAccessible(true);
		PersFizicaAddEditPanel person = (PersFizicaAddEditPanel) f.get(panel);
		// as the short person forms, without the success message
		f = PersFizicaAddEditPanel.class.getDeclaredField("lessDialogs");
		f.setAccessible(true);
		f.set(person, true);
		for (String first : new String[] { "Ion", "Ion", "Ana" }) {
			person.namePanel.numeField.setText("Popescu" + tag);
			person.namePanel.prenumeField.setText(first);
			new AddPanelListener(person).actionPerformed(null);
		}
		ClientManager clients = ClientManager.getInstance();
		clients.flush();
		int listed = 0;
		for (Object o : clients.getPersFizice()) {
			listed += String.valueOf(o).contains("Popescu" + tag) ? 1 : 0;
		}
		assertEquals(2, listed, "the same person again is refused, another first name is another person");
		// the persons list, opened as a tab
		PersFizicaListPanel list = new PersFizicaListPanel();
		list.doStuff();
		assertEquals(2, list.getRows().stream().filter(o -> ("Popescu" + tag).equals(((ro.prinezo.android.foodtablet.Enums) o).lastName)).count());

		PersJuridicaAddEditPanel company = new PersJuridicaAddEditPanel();
		company.namePanel.numeField.setText("Beta " + tag);
		company.namePanel.cuiField.setText("RO" + tag);
		new AddPanelListener(company).actionPerformed(null);
		assertEquals(1, clients.searchPersJuridice("RO" + tag).size());
		// in the country a new database ships
		ClientPersJuridica saved = (ClientPersJuridica) clients.searchPersJuridice("RO" + tag).elementAt(0);
		assertEquals("Romania", TestDatabase.one("select t.nume from persoane_juridice p inner join tari t on t.id = p.idtara where p.id = " + saved.getIdPersJuridica()));
	}
}
