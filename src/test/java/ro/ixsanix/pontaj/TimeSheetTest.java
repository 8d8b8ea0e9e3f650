package ro.ixsanix.pontaj;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import ro.ixsanix.pontaj.gui.PontajReport;
import unnamed.AccessManager;
import unnamed.ConnectionPool;
import unnamed.DateRangePanel2;
import unnamed.DateUtils;
import unnamed.PresenceRecord;
import unnamed.ReportService;
import unnamed.StockRecord;
import unnamed.TestDatabase;

/**
 * The staff time sheet: an employee clocked in the way the entry card screen does it
 * (EntryRegistrationListener: ReportService.renameRecord, then commit) and out the way the exit card
 * screen does it (ExitRegistrationListener: ReportService.deleteEntry) has his presence saved, and the
 * time-sheet report (PontajReport, "Evidenta ore") lists it and sums the worked time of the period.
 */
class TimeSheetTest {
	private static final String TAG = "t17-" + System.nanoTime();

	@Test
	void aClockInAndOutIsSavedAndTheReportSumsTheWorkedTime() throws Exception {
		TestDatabase.start();
		int user = newEmployee("a");
		Date yesterday = DateUtils.startOfDay(new Date(System.currentTimeMillis() - DateUtils.dayMillis));
		// an earlier closed shift of 3 hours, yesterday 09:00 - 12:00
		closedShift(user, DateUtils.withTime(yesterday, 9, 0, 0, 0), DateUtils.withTime(yesterday, 12, 0, 0, 0));

		clockIn(user);
		ReportService.getInstance().deleteEntry(user);

		PontajReport report = new PontajReport();
		report.doStuff();
		pick(report, user);
		DateRangePanel2 dates = (DateRangePanel2) report.dateSelector;
		dates.selectPeriod();
		dates.setStart(yesterday);
		dates.setStop(DateUtils.endOfDay(new Date()));
		report.refresh();

		Vector rows = report.data;
		assertNotNull(rows);
		assertEquals(2, rows.size(), "the earlier shift and today's clock-in/out");
		for (Object o : rows) {
			PresenceRecord r = (PresenceRecord) o;
			assertEquals(user, r.recordId);
			assertNotNull(r.start, "clock-in time saved");
			assertNotNull(r.stop, "clock-out time saved");
			assertTrue(!r.stop.before(r.start));
		}
		// 3 h from yesterday plus the few seconds between today's clock-in and clock-out
		String total = totalText(report);
		assertTrue(total.matches(".*Total : 3:00:0\\d.*"), total);
	}

	@Test
	void aSecondClockInClosesTheOpenPresenceFirst() throws Exception {
		TestDatabase.start();
		int user = newEmployee("b");
		clockIn(user);
		clockIn(user);
		ReportService.getInstance().deleteEntry(user);

		Vector rows = ReportService.getInstance().getDao().selectPontajByUser(user,
				new Timestamp(DateUtils.startOfDay(new Date()).getTime()), new Timestamp(DateUtils.endOfDay(new Date()).getTime()));
		ConnectionPool.peekInstance().commitConnection();
		ConnectionPool.peekInstance().releaseConnection();
		assertEquals(2, rows.size());
		for (Object o : rows) {
			assertNotNull(((PresenceRecord) o).stop, "no presence left open");
		}
	}

	/** As EntryRegistrationListener records an entry after the card is read. */
	private static void clockIn(int user) throws Exception {
		ReportService service = ReportService.getInstance();
		service.renameRecord(user, "");
		service.transaction.commit();
		service.transaction.close();
	}

	private static int newEmployee(String suffix) {
		String login = TAG + suffix;
		AccessManager.getInstance().createUser("Angajat " + login, "p", login, 1, new Vector(), new Vector(), "", "", "");
		return AccessManager.getInstance().findUserId(login);
	}

	private static void closedShift(int user, Date in, Date out) throws Exception {
		ConnectionPool pool = ConnectionPool.peekInstance();
		PreparedStatement ps = pool.getConnection().connection
				.prepareStatement("insert into pontaj(id_user, punch_in, punch_out, detalii) values (?, ?, ?, '')");
		try {
			ps.setInt(1, user);
			ps.setTimestamp(2, new Timestamp(in.getTime()));
			ps.setTimestamp(3, new Timestamp(out.getTime()));
			ps.execute();
		} finally {
			ps.close();
			pool.commitConnection();
			pool.releaseConnection();
		}
	}

	private static void pick(PontajReport report, int user) throws Exception {
		java.lang.reflect.Field f = PontajReport.class.getDeclaredField("users");
		f.setAccessible(true);
		JComboBox users = (JComboBox) f.get(report);
		for (int i = 0; i < users.getItemCount(); i++) {
			if (users.getItemAt(i) instanceof StockRecord && ((StockRecord) users.getItemAt(i)).id == user) {
				users.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError("employee not in the report's list");
	}

	private static String totalText(PontajReport report) throws Exception {
		java.lang.reflect.Field f = PontajReport.class.getDeclaredField("total");
		f.setAccessible(true);
		return ((javax.swing.JLabel) f.get(report)).getText();
	}
}
