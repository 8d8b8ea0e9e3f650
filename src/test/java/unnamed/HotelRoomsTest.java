package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

/**
 * The hotel's reservation grid (ListaRezervariPanel over HotelManager.buildOccupancyRows): a booking
 * dragged to other days keeps its room product and promotion, and a day column sorts the rooms by
 * the status of their cells.
 */
class HotelRoomsTest {
	private static Timestamp at(Date day, int plusDays, int hour, int minute, int second, int millis) {
		return new Timestamp(DateUtils.withTime(DateUtils.addDaysFixed(day, plusDays), hour, minute, second, millis).getTime());
	}

	private static Date nextYear(int month, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR) + 1, month, dayOfMonth);
		return c.getTime();
	}

	@Test
	void aBookingDraggedOnTheGridKeepsItsProductAndPromotionAndDaysSortByStatus() throws Exception {
		TestDatabase.start();
		String u = "hgr" + System.nanoTime();
		int location, room, freeRoom, client, product, promotion;
		try (Connection c = DriverManager.getConnection(TestDatabase.URL, "postgres", "")) {
			location = TestDatabase.insert(c, "insert into locations (name, status) values ('" + u + "', 1)");
			room = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + location + ", 'B" + u + "', 1, 0, 1)");
			freeRoom = TestDatabase.insert(c, "insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + location + ", 'A" + u + "', 1, 0, 2)");
			int person = TestDatabase.insert(c, "insert into persoane_fizice (prenume, nume, status, idbuletin, idpasaport) values ('Ion', '" + u + "', 1, -1, -1)");
			client = TestDatabase.insert(c, "insert into clienti (status, idpersfizica) values (1, " + person + ")");
			int category = TestDatabase.insert(c, "insert into categories (label, status) values ('" + u + "', 1)");
			int sub = TestDatabase.insert(c, "insert into subcategories (id_category, label, status) values (" + category + ", '" + u + "', 1)");
			product = TestDatabase.insert(c, "insert into products (id_subcategory, label, status) values (" + sub + ", 'Dubla " + u + "', 1)");
			promotion = TestDatabase.insert(c, "insert into promotions (status, label, type, period_type) values (1, '" + u + "', 1, 0)");
		}
		Date day = nextYear(Calendar.AUGUST, 10);
		HotelManager hotel = HotelManager.getInstance();
		// two nights with the room product and a promotion, as the booking dialog saves them
		hotel.saveReservation(room, u, client, at(day, 0, 12, 0, 0, 0), at(day, 2, 11, 59, 59, 999), product, promotion, new Vector(), false, 1, 150.0, -1, 2, -1, -1, 0.0);

		Hashtable params = new Hashtable();
		params.put(DisplayKeys.locationKey, new ListItem2(location, u, 0, true, "", true, false, ""));
		Vector days = HotelManager.buildTimeSlots(at(day, -1, 12, 0, 0, 0), at(day, 4, 11, 59, 59, 999));
		Vector<RoomRow> rows = hotel.buildOccupancyRows(params, days);
		ListaRezervariPanel grid = new ListaRezervariPanel(null, null);
		grid.doStuff();

		// the day column of the first night puts the booked room after the free one (Libere, Rezervari)
		Collections.sort(rows, grid.getComparator(5));
		assertEquals(freeRoom, rows.get(0).floor);
		RoomRow booked = rows.get(1);
		ReservationCell cell = booked.cells.get(1);

		// dragged one day later on the same room
		DatedEntry target = (DatedEntry) days.get(3);
		ListaRezervariPanel.moveReservation(grid, cell, booked, booked, target.date, target.endDate);
		assertEquals(product + " " + promotion + " " + new java.sql.Date(at(day, 2, 0, 0, 0, 0).getTime()),
				TestDatabase.one("select id_product || ' ' || id_promotie || ' ' || start::date from calendar where id = " + cell.reservationId));
	}
}
