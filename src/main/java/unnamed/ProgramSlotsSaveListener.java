/*
 * Writes every row of the schedule table model to the database, one transaction per row. For each
 * day of a row, an entry with a positive id is updated with its start and end times. The others
 * are inserted and get the connection's last insert id. A missing time is written as SQL NULL.
 * After each row the listener commits and sends code 73 to the service listeners, while an
 * SQLException rolls back only that row and rows already committed stay saved.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.ProgramMediciPanel;
import ro.prinezo.utils.noarch.Logger;

public final class ProgramSlotsSaveListener implements ActionListener {
	private ProgramMediciPanel panel;

	public ProgramSlotsSaveListener(final ProgramMediciPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		for (Iterator i = ProgramMediciPanel.getTableModel(panel).data.iterator(); i.hasNext();) {
			final WeeklySchedule slot = (WeeklySchedule) i.next();
			final ClinicaService service = ProgramMediciPanel.getService(panel);
			final int week = ProgramMediciPanel.getWeek(panel);
			final int year = ProgramMediciPanel.getYear(panel);
			// Records which days got a new id in this row, so a rollback can reset just those.
			final boolean[] inserted = new boolean[slot.days.length];
			try {
				final ScheduleDay[] days = slot.days;
				for (int index = 0; index < days.length; index++) {
					ScheduleDay day = days[index];
					if (day == null) {
						// empty cell: create the day entry for the current period
						day = new ScheduleDay();
						// Week goes into section and year into shift, and the insert below writes
						// shift as parameter 5 and section as parameter 6. The day number is index
						// + 1, so index 0 is day 1.
						day.section = week;
						day.shift = year;
						day.day = index + 1;
						days[index] = day;
					}
					// A positive id means the day already has a database row, while 0 or less
					// means it must be inserted.
					if (day.id > 0) {
						final ClinicaDao dao = service.getDao();
						if (day.start != null) {
							dao.updateScheduleStatement.setTime(1, day.start);
						} else {
							dao.updateScheduleStatement.setNull(1, Types.TIME);
						}
						if (day.end != null) {
							dao.updateScheduleStatement.setTime(2, day.end);
						} else {
							dao.updateScheduleStatement.setNull(2, Types.TIME);
						}
						dao.updateScheduleStatement.setInt(3, day.id);
						dao.updateScheduleStatement.execute();
					} else {
						final ClinicaDao dao = service.getDao();
						dao.insertScheduleStatement.setInt(1, slot.id);
						if (day.start != null) {
							dao.insertScheduleStatement.setTime(2, day.start);
						} else {
							dao.insertScheduleStatement.setNull(2, Types.TIME);
						}
						if (day.end != null) {
							dao.insertScheduleStatement.setTime(3, day.end);
						} else {
							dao.insertScheduleStatement.setNull(3, Types.TIME);
						}
						dao.insertScheduleStatement.setInt(4, day.day);
						dao.insertScheduleStatement.setInt(5, day.shift);
						dao.insertScheduleStatement.setInt(6, day.section);
						dao.insertScheduleStatement.execute();
						// The id is stored on the day at once, so a later save of this grid
						// updates the row instead of inserting it again.
						day.id = service.db.getConnection().lastInsertId();
						inserted[index] = true;
					}
				}
				service.db.commit();
				service.notifyListeners(73);
			} catch (final SQLException ex) {
				Logger.logException(service, ex);
				try {
					service.db.rollback();
				} catch (final SQLException ex1) {
					Logger.logException(service, ex1);
				}
				// Ids taken by inserts of this row are no longer valid after the rollback.
				for (int index = 0; index < inserted.length; index++) {
					if (inserted[index]) {
						// Days created for empty cells stay in the array with id 0, so the next
						// save inserts them again.
						slot.days[index].id = 0;
					}
				}
			} finally {
				// The connection is released once per row, after its commit or rollback.
				service.db.release();
			}
		}
	}
}
