package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import ro.ixsanix.pontaj.gui.PontajRealOreReport;

/**
 * The worked-hours report (PontajRealOreReport, "Ore lucrate"): an employee's presence inside the
 * work shift of a rule saved as the rules editor saves it counts as normal hours.
 */
class PontajReportsTest {
	private static final String TAG = "h7p" + System.nanoTime();

	@Test
	void aPresenceInsideTheRulesShiftCountsItsHours() throws Exception {
		TestDatabase.start();
		String login = TAG;
		AccessManager.getInstance().createUser("Angajat " + login, "p", login, 1, new Vector(), new Vector(), "", "", "");
		int user = AccessManager.getInstance().findUserId(login);
		Date today = DateUtils.startOfDay(new Date());
		// the rules editor: a work shift (kind 1) 08:00 - 16:00, the time of day on today's date
		ShiftBound work = new ShiftBound();
		work.start = new Timestamp(DateUtils.withTime(today, 8, 0, 0, 0).getTime());
		work.stop = new Timestamp(DateUtils.withTime(today, 16, 0, 0, 0).getTime());
		work.kind = 1;
		Vector works = new Vector();
		works.add(work);
		ReportService.getInstance().saveRule("Tura " + TAG, 15, 15, 60, works, new Vector());
		ConnectionPool pool = ConnectionPool.peekInstance();
		PreparedStatement ps = pool.getConnection().connection.prepareStatement("insert into pontaj(id_user, punch_in, punch_out, detalii) values (?, ?, ?, '')");
		ps.setInt(1, user);
		ps.setTimestamp(2, new Timestamp(DateUtils.withTime(today, 8, 0, 0, 0).getTime()));
		ps.setTimestamp(3, new Timestamp(DateUtils.withTime(today, 16, 0, 0, 0).getTime()));
		ps.execute();
		ps.close();
		pool.commitConnection();
		pool.releaseConnection();

		PontajRealOreReport report = new PontajRealOreReport();
		report.doStuff();
		pick(report, "users", user);
		pick(report, "rules", -1);
		DateRangePanel2 dates = (DateRangePanel2) report.dateSelector;
		dates.selectPeriod();
		dates.setStart(today);
		dates.setStop(DateUtils.endOfDay(today));
		report.refresh();
		assertEquals(1, report.data.size());
		assertEquals(8 * 3600000L, ((DailyReport2) report.data.get(0)).overtimeMillis);
	}

	private static void pick(PontajRealOreReport report, String field, int id) throws Exception {
		java.lang.reflect.Field f = PontajRealOreReport.class.getDeclaredField(field);
		f.setAccessible(true);
		JComboBox combo = (JComboBox) f.get(report);
		for (int i = 0; i < combo.getItemCount(); i++) {
			Object o = combo.getItemAt(i);
			if (o instanceof StockRecord ? ((StockRecord) o).id == id : String.valueOf(o).equals("Tura " + TAG)) {
				combo.setSelectedIndex(i);
				return;
			}
		}
		throw new AssertionError(field + ": not listed");
	}
}
