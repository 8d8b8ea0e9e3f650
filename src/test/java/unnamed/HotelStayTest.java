package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.gui.hotel.HotelCamerePanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;

/**
 * The hotel stay on the check-in screen: "Plateste si alte camere" (AddRoomsListener) and the client
 * account's warning (PayDebtOrAdvanceListener) ask HotelManager.getCalendarsByStatus for the client's
 * checked-in rooms, and the screen names each room's lines after the stay's clientName
 * (RoomCheckinPanel.buildItemsForRooms). A payment button of the screen (Numerar) pays what the
 * stay owes and marks its lines paid (PaymentHandler).
 */
class HotelStayTest {
	private static Timestamp at(Date day, int plusDays, int hour, int minute, int second, int millis) {
		return new Timestamp(DateUtils.withTime(DateUtils.addDaysFixed(day, plusDays), hour, minute, second, millis).getTime());
	}

	@Test
	void aClientsCheckedInRoomsAreFoundNamedAfterTheClient() throws Exception {
		TestDatabase.start();
		String u = "hst" + System.nanoTime();
		int room1, room2, client, order1, order2;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (name, status) values ('" + u + "', 1)");
			room1 = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + location + ", '1" + u + "', 1, 0, 1)");
			room2 = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + location + ", '2" + u + "', 1, 0, 2)");
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
			client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
			order1 = TestDatabase.insert(c, "insert into orders (id_table, status, opendate, id_client) values (" + room1 + ", 1, now(), " + client + ")");
			order2 = TestDatabase.insert(c, "insert into orders (id_table, status, opendate, id_client) values (" + room2 + ", 1, now(), " + client + ")");
		}
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR) + 1, Calendar.SEPTEMBER, 10);
		Date day = c.getTime();
		HotelManager hotel = HotelManager.getInstance();
		// a reservation of room 1 not checked in, then both rooms checked in with their orders, as the
		// check-in screen saves them
		hotel.saveReservation(room1, u, client, at(day, 0, 12, 0, 0, 0), at(day, 2, 11, 59, 59, 999), 0, -1, new Vector(), false, 1, 200.0, -1, 2, -1, -1, 0.0);
		hotel.saveReservation(room1, u, client, at(day, 0, 12, 0, 0, 0), at(day, 2, 11, 59, 59, 999), 0, -1, new Vector(), true, 1, 200.0, -1, 2, -1, order1, 0.0);
		hotel.saveReservation(room2, u, client, at(day, 0, 12, 0, 0, 0), at(day, 2, 11, 59, 59, 999), 0, -1, new Vector(), true, 1, 200.0, -1, 2, -1, order2, 0.0);

		Vector<ReservationDetails> stays = hotel.getCalendarsByStatus(client);
		assertEquals(2, stays.size());
		for (ReservationDetails stay : stays) {
			assertEquals(u + " Ion", stay.clientName);
		}
	}

	@Test
	void numerarOnTheCheckInScreenPaysWhatTheStayOwes() throws Exception {
		TestDatabase.start();
		String u = "hsp" + System.nanoTime();
		int room, product;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (name, status) values ('" + u + "', 1)");
			room = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + location + ", '" + u + "', 1, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Cazare " + u + "', 1)");
			TestDatabase.insert(c, "insert into tip_plata (name, status, map_ecr) values ('Numerar " + u + "', 1, '1')");
		}
		User2 admin = AccessManager.getInstance().getStatements().findUserByLogin("admin");
		RestLogic logic = RestLogic.getInstance();
		Order order = TestDatabase.sendLine(room, admin.id, product, 1.0, 230.0);
		// the room opened on the check-in screen, then its Numerar button
		RoomCheckinPanel panel = new RoomCheckinPanel(logic, new HotelCamerePanel(), AppSettings3.getInstance(), new Vector(), "");
		panel.openTable(logic.findTable(room), admin, order);
		panel.createPaymentFilter().pay(PaymentTypeService.getInstance().findByName("Numerar " + u), panel);
		assertEquals("230", TestDatabase.one("select suma from rest_incasari where id_order = " + order.getId()));
		// its line is linked to the payment and marked paid, so Checkout finds nothing unpaid
		assertEquals("1", TestDatabase.one("select printed from sales where id_plata in (select id from rest_incasari where id_order = " + order.getId() + ")"));
		assertTrue(panel.checkPaymentTypesCovered(panel));
	}
	@Test
	void incaseazaDiferentaBringsAClientsCreditToZero() throws Exception {
		TestDatabase.start();
		String u = "hsd" + System.nanoTime();
		int room, product, client, account;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int location = TestDatabase.insert(c, "insert into locations (name, status) values ('" + u + "', 1)");
			room = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + location + ", '" + u + "', 1, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Cazare " + u + "', 1)");
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
			client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
			int key = TestDatabase.insert(c, "insert into keys (label) values ('" + u + "')");
			TestDatabase.insert(c, "insert into messages (id_key, label, id_lang) values (" + key + ", 'Cont " + u + "', 1)");
			account = TestDatabase.insert(c, "insert into tip_cont_client (id_key, status) values (" + key + ", 1)");
		}
		// the client has 50 on the account
		ClientManager.getInstance().addAccountEntry(account, client, 50.0, "avans", -1, TranzactieContType.INCARCARE, null);
		User2 admin = AccessManager.getInstance().getStatements().findUserByLogin("admin");
		RestLogic logic = RestLogic.getInstance();
		Order order = TestDatabase.sendLine(room, admin.id, product, 1.0, 230.0);
		RoomCheckinPanel panel = new RoomCheckinPanel(logic, new HotelCamerePanel(), AppSettings3.getInstance(), new Vector(), "");
		panel.openTable(logic.findTable(room), admin, order);
		panel.order.setIdClient(client);
		// the options menu's "Incaseaza diferenta" of that account
		JPopupMenu menu = panel.createPopupMenu();
		for (int i = 0; i < menu.getComponentCount(); i++) {
			if (menu.getComponent(i) instanceof JMenuItem && ((JMenuItem) menu.getComponent(i)).getText().equals("Incaseaza diferenta Cont " + u)) {
				((JMenuItem) menu.getComponent(i)).doClick();
			}
		}
		assertEquals("0", TestDatabase.one("select sum(valoare) from cont_client where id_client = " + client + " and tip_cont = " + account));
	}

	@Test
	void anInvoiceWithoutTheTaxLineCarriesTheWholeStay() throws Exception {
		TestDatabase.start();
		String u = "hsf" + System.nanoTime();
		int accommodation, tax;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int vat = TestDatabase.insert(c, "insert into tva (cota) values (9)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status, id_tva) values (" + category + ", '" + u + "', 1, " + vat + ")");
			accommodation = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Cazare " + u + "', 1)");
			tax = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Taxa " + u + "', 1)");
		}
		// a 10% tax set up, its line left off the invoice (hotelAddTaxeEnabled stays 0), as the settings screen saves them
		String[] keys = { "hotelCodProdusCazare", "hotelTaxeCodProdus", "hotelTaxePercent" };
		String[] values = { String.valueOf(accommodation), String.valueOf(tax), "10" };
		for (int i = 0; i < keys.length; i++) {
			ConfigManager.getInstance().setConfigValueSafe(keys[i], values[i]);
		}
		ConfigManager.getInstance().notifyListeners(101);
		try {
			RestLogic logic = RestLogic.getInstance();
			// three nights at 110
			Vector<OrderLine> items = new Vector<>();
			items.add(logic.createSale(logic.productCatalog.getCachedProduct(accommodation), 3.0, "", -1, -1, -1, -1, System.currentTimeMillis(), 110.0, 0));
			Vector<ReportRow2> lines = HotelManager.getInstance().buildInvoiceLines(-1, items, null, new ReservationDetails(), null, name -> false);
			double sum = 0.0;
			for (ReportRow2 line : lines) {
				sum += line.value;
			}
			assertEquals(330.0, sum, 0.001);
		} finally {
			for (String key : keys) {
				ConfigManager.getInstance().setConfigValueSafe(key, "-1");
			}
			ConfigManager.getInstance().notifyListeners(101);
		}
	}
}
