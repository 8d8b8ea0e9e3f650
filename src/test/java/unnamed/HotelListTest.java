package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;

/**
 * The hotel's reservations list (ListaRezervariPanel, ReservationTableModel over HotelManager): the
 * rooms of the reception locations for "All" with their own Defecta/Murdara flags and a numeric
 * occupancy, a check-in keeping the room's order on the stay, the shift report from the shipped
 * template, and the hotel settings a fresh install's settings screen sets.
 */
class HotelListTest {
	@BeforeAll
	static void setUp() throws Exception {
		TestDatabase.start();
	}

	private static Vector<RoomRow> roomsOf(String tag, Vector days) {
		Vector<RoomRow> rows = new Vector<>();
		// no location chosen: "All"
		for (RoomRow row : HotelManager.getInstance().buildOccupancyRows(new Hashtable(), days)) {
			if (row.roomName.contains(tag)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static Timestamp at(Date day, int plusDays, int hour, int minute, int second) {
		return new Timestamp(DateUtils.withTime(DateUtils.addDaysFixed(day, plusDays), hour, minute, second, 0).getTime());
	}

	@Test
	void allListsTheReceptionRoomsEachWithItsOwnFlagAndANumericOccupancy() throws Exception {
		String u = "hl" + System.nanoTime();
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int reception = TestDatabase.insert(c, "insert into locations (name, status, tip) values ('" + u + "', 1, 2)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + reception + ", 'A" + u + "', 1, 0, 1)");
			TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + reception + ", 'B" + u + "', 1, 0, 2)");
		}
		ListaRezervariPanel list = new ListaRezervariPanel(null, null);
		list.doStuff();
		ReservationTableModel model = new ReservationTableModel(list);
		Vector days = HotelManager.buildTimeSlots(at(new Date(), 0, 12, 0, 0), at(new Date(), 2, 11, 59, 59));
		Vector<RoomRow> rows = roomsOf(u, days);
		assertEquals(2, rows.size());
		// the Ocupare % column is declared Double
		assertEquals(Double.valueOf(0.0), model.getValueAt(0, 3, rows));

		// Defecta ticked on A, Murdara on B, then the list read again
		model.setValueAt(Boolean.TRUE, 0, 1, rows);
		model.setValueAt(Boolean.TRUE, 1, 2, rows);
		rows = roomsOf(u, days);
		assertEquals("A: true false, B: false true", "A: " + rows.get(0).pinned + " " + rows.get(0).flagged + ", B: " + rows.get(1).pinned + " " + rows.get(1).flagged);
	}

	@Test
	void aCheckInStoresTheRoomsOrderOnTheStay() throws Exception {
		String u = "hc" + System.nanoTime();
		int room;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int reception = TestDatabase.insert(c, "insert into locations (name, status, tip) values ('" + u + "', 1, 2)");
			room = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + reception + ", '" + u + "', 1, 0, 1)");
		}
		Calendar next = Calendar.getInstance();
		next.add(Calendar.YEAR, 1);
		Timestamp start = at(next.getTime(), 0, 12, 0, 0), stop = at(next.getTime(), 2, 11, 59, 59);
		HotelManager hotel = HotelManager.getInstance();
		hotel.saveReservation(room, u, 0, start, stop, 0, -1, new Vector(), false, 1, 150.0, -1, 2, -1, -1, 0.0);
		int calendar = Integer.parseInt(TestDatabase.one("select max(id) from calendar where id_table = " + room));
		RestLogic logic = RestLogic.getInstance();
		Order order = logic.openOrder(logic.findTable(room), Integer.parseInt(TestDatabase.one("select min(id) from users")));

		// as the check-in screen (RoomCheckinPanel) saves it: the room's order 12th, the group 16th
		hotel.updateReservation(calendar, start, stop, 0, 0, -1, new Vector(), true, room, false, 1, order.getId(), -1, 2, 150.0, -1, "", 0.0);
		assertEquals(order.getId() + " group null", TestDatabase.one("select id_order || ' group ' || coalesce(id_grup::text, 'null') from calendar where id = " + calendar));
	}

	@Test
	void theShiftReportFillsTheShippedTemplateAndTheClosedShiftIsRecorded() throws Exception {
		// the shipped template in the run folder's conf/, and its temp folder, as the program starts with them
		Files.copy(new File("conf/inchidere_tura_hoteliera.odt").toPath(), new File("target/test-run/conf/inchidere_tura_hoteliera.odt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		FileUtils.buildTempDir();
		String u = "ht" + System.nanoTime();
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		StockRecord operator = AccessManager.getInstance().getStatements().findUserByLogin(u);
		String events = TestDatabase.one("select count(*) from events");
		long mark = System.currentTimeMillis() - 1000;

		// Inchidere tura hoteliera, once the receptionist logs in
		HotelManager.getInstance().closeTurn(operator, true);
		File[] made = new File(FileUtils.getTempDir()).listFiles(f -> f.getName().startsWith("inchidere_tura_hoteliera_") && f.lastModified() >= mark);
		assertEquals(1, made.length);
		try (ZipFile odt = new ZipFile(made[0])) {
			assertTrue(new String(odt.getInputStream(odt.getEntry("content.xml")).readAllBytes(), "UTF-8").contains("Tiparit de: " + u));
		}
		assertNotEquals(events, TestDatabase.one("select count(*) from events"));
	}

	@Test
	void aReprintOfTheShiftReportKeepsTheOpeningBalance() throws Exception {
		Files.copy(new File("conf/inchidere_tura_hoteliera.odt").toPath(), new File("target/test-run/conf/inchidere_tura_hoteliera.odt").toPath(), StandardCopyOption.REPLACE_EXISTING);
		FileUtils.buildTempDir();
		String u = "hr" + System.nanoTime();
		int room, product;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			int reception = TestDatabase.insert(c, "insert into locations (name, status, tip) values ('" + u + "', 1, 2)");
			room = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + reception + ", '" + u + "', 1, 0, 1)");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Cazare " + u + "', 1)");
		}
		AccessManager.getInstance().createUser(u, "pw", u, 0, new Vector(), new Vector(), "", "", "");
		StockRecord operator = AccessManager.getInstance().getStatements().findUserByLogin(u);
		// the accommodation category and the opening balance, settings a fresh install has no row for
		create("accommodationCategory", u);
		create("hotelSoldInitial", AppUtils.formatAmount(100.0));
		try {
			// a night sold in this shift, then the receptionist's reprint (Deschidere tura: ShiftOpenListener)
			TestDatabase.sendLine(room, operator.id, product, 1.0, 200.0);
			HotelManager.getInstance().closeTurn(operator, false);
			assertEquals(AppUtils.formatAmount(100.0), ConfigManager.getInstance().getStringOrDefault("hotelSoldInitial", null));
		} finally {
			save("accommodationCategory", "");
		}
	}

	private static void create(String key, String value) {
		if (ConfigManager.getInstance().getStringOrDefault(key, null) == null) {
			ConfigManager.getInstance().setConfigSafe(key, value);
		}
		save(key, value);
	}

	/** Saves one setting's row and reloads the settings, as the settings screen does (ConfigSaveListener). */
	private static void save(String key, String value) {
		ConfigManager.getInstance().setConfigValueSafe(key, value);
		ConfigManager.getInstance().notifyListeners(101);
	}

	@Test
	void aFreshInstallsSettingsScreenSetsTheHotelSettingsAndADeletionAsksWhoDeletes() {
		// Sterge on the list: the audit line names the user who logs in
		assertTrue(AppSettings3.getInstance().requireAuthentication);
		List<String> listed = new Vector<>();
		for (Object entry : ConfigManager.getInstance().searchConfigs(new Vector(), true, "hotel")) {
			listed.add(((ConfigEntry) entry).name);
		}
		assertTrue(listed.containsAll(List.of("hotelFeaturesEnabled", "hotelCategorieTarife", "hotelCategoriiServicii", "hotelAddProductAtInchidereZiHoteliera")), listed.toString());
		try {
			save("hotelFeaturesEnabled", "1");
			save("hotelCategorieTarife", "Cazare");
			assertTrue(AppSettings3.getInstance().hotelFeaturesEnabled);
			// the reservation form's rates and the check-in form's
			assertEquals("Cazare Cazare", AppSettings2.getInstance().subCategoryName + " " + AppSettings2.getInstance().defaultCategoryCode);
		} finally {
			save("hotelFeaturesEnabled", "0");
			save("hotelCategorieTarife", "");
		}
	}
}
