package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import ro.ixsanix.restaurant.logic.RestLogic;

/**
 * Hotel reservations: a stay saved the way the check-in screen saves it (HotelManager.saveReservation)
 * shows on the reservation grid (ListaRezervariPanel -> buildOccupancyRows) in the days it covers, and
 * the conflict check the screens run (conflictMessage) flags another stay overlapping it in the same
 * room, but not an adjoining one nor the reservation's own edit.
 */
class ReservationTest {
	/** Stays run from noon of the arrival day to 11:59:59.999 of the departure day, as the screens store them. */
	private static Timestamp arrival(Date day, int plusDays) {
		return new Timestamp(DateUtils.withTime(DateUtils.addDaysFixed(day, plusDays), 12, 0, 0, 0).getTime());
	}

	private static Timestamp departure(Date day, int plusDays) {
		return new Timestamp(DateUtils.withTime(DateUtils.addDaysFixed(day, plusDays), 11, 59, 59, 999).getTime());
	}

	@Test
	void aSavedStayIsShownForItsDaysAndAnOverlappingStayInTheRoomIsFlagged() throws Exception {
		TestDatabase.start();
		String tag = "rez-test-" + System.nanoTime();
		int locationId = TestDatabase.insertId("insert into locations (name, status) values (?, 1) returning id", tag);
		int roomId = TestDatabase.insertId("insert into tables (id_locatie, label, status, virtuala, pozitie) values (" + locationId
				+ ", ?, 1, 0, 1) returning id", tag + "-101");
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR) + 1, Calendar.JULY, 10);
		Date day = c.getTime();

		// two nights, as RoomCheckinPanel.saveReservation saves a new booking (no check-in)
		HotelManager hotel = HotelManager.getInstance();
		hotel.saveReservation(roomId, tag, 0, arrival(day, 0), departure(day, 2), 0, -1, new Vector(), false, 1, 150.0,
				-1, 2, -1, -1, 0.0);

		// the reservation grid for the location, from the day before to the day after the stay
		Hashtable params = new Hashtable();
		params.put(DisplayKeys.locationKey, new ListItem2(locationId, tag, 0, true, "", true, false, ""));
		Vector days = HotelManager.buildTimeSlots(arrival(day, -1), departure(day, 3));
		assertEquals(4, days.size());
		Vector<RoomRow> rows = hotel.buildOccupancyRows(params, days);
		assertEquals(1, rows.size());
		Vector cells = rows.elementAt(0).cells;
		int[] expected = { 1, 2, 2, 1 };
		int reservationId = ((ReservationCell) cells.elementAt(1)).reservationId;
		for (int i = 0; i < expected.length; i++) {
			ReservationCell cell = (ReservationCell) cells.elementAt(i);
			assertEquals(expected[i], cell.status, "status of day " + i);
			if (expected[i] == 2) {
				assertEquals(reservationId, cell.reservationId);
				assertEquals(tag, cell.details.details);
				assertEquals(arrival(day, 0), cell.startDate);
				assertEquals(departure(day, 2), cell.endDate);
			}
		}

		Vector<ItemKey> rooms = new Vector<ItemKey>();
		rooms.add(RestLogic.counter().getTableSafe(roomId));
		// another booking of the same room over the second night is flagged
		String conflict = hotel.conflictMessage(rooms, arrival(day, 1), departure(day, 3), -1, "");
		assertNotNull(conflict);
		assertTrue(conflict.startsWith(tag + "-101: ocupata intre "), conflict);
		// moving the stay itself over those days is not a conflict with itself
		assertNull(hotel.conflictMessage(rooms, arrival(day, 1), departure(day, 3), reservationId, ""));
		// stays that end on its arrival day or start on its departure day do not overlap it
		assertNull(hotel.conflictMessage(rooms, arrival(day, 2), departure(day, 4), -1, ""));
		assertNull(hotel.conflictMessage(rooms, arrival(day, -2), departure(day, 0), -1, ""));
	}
}
