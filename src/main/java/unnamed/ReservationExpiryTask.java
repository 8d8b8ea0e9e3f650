/*
 * Runs forever, advancing calendar statuses from their dates once a minute. Status 2 goes to 3
 * when check-in is under a day away, and status 5 goes to 4 when check-out is a day or more away.
 * Status 4 entries under a day from check-out are passed to markOccupied. All three passes share
 * the registry's dbSessions transaction, which is committed once per round, rolled back on any
 * SQLException and released before the sleep.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

/**
 * Updates calendar statuses by their check-in and check-out dates every minute
 * 
 */
final class ReservationExpiryTask implements Runnable {

    private HotelManager registry;

    ReservationExpiryTask(HotelManager locationRegistry) {
        this.registry = locationRegistry;
    }

    // cauta expirari
    @Override
    public final void run() {
        while (true) {
            HotelManager reg = registry;
            try {
                //
                // status 4: mark occupied when check-out is less than a day away
                //
                Vector calendars = reg.getDao().findByStatus(4);
                for (int i = 0; i < calendars.size(); ++i) {
                    final IntPair p = (IntPair) calendars.elementAt(i);
                    // Only the x field of each IntPair is used, as the calendar id.
                    final int calendarId = p.x;
                    final Date checkOut = reg.getDao().findStop(calendarId);
                    // Remaining time in milliseconds; a check-out that has already passed gives a
                    // negative value and also qualifies. Example: a check-out 20 hours away is
                    // below one day, so it is marked.
                    if ((checkOut.getTime() - System.currentTimeMillis()) < DateUtils.dayMillis) {
                        reg.markOccupied(calendarId);
                    }
                }
                //
                // status 5 -> 4 when check-out is at least a day away
                //
                calendars = reg.getDao().findByStatus(5);
                for (int i = 0; i < calendars.size(); ++i) {
                    final IntPair p = (IntPair) calendars.elementAt(i);
                    final int calendarId = p.x;
                    final Date checkOut = reg.getDao().findStop(calendarId);
                    // The exact negation of the test in the status 4 pass, so an entry exactly
                    // dayMillis from check-out moves to 4.
                    if (!((checkOut.getTime() - System.currentTimeMillis()) < DateUtils.dayMillis)) {
                        reg.getDao().setStatus(calendarId, 4);
                    }
                }
                //
                // status 2 -> 3 when check-in is less than a day away
                //
                calendars = reg.getDao().findByStatus(2);
                for (int i = 0; i < calendars.size(); ++i) {
                    final IntPair p = (IntPair) calendars.elementAt(i);
                    final int calendarId = p.x;
                    final Date checkIn = reg.getDao().findStart(calendarId);
                    if ((checkIn.getTime() - System.currentTimeMillis()) < DateUtils.dayMillis) {
                        reg.getDao().setStatus(calendarId, 3);
                    }
                }

                reg.dbSessions.commit();
            } catch (SQLException e) {
                Logger.logException(reg, e);
                try {
                    reg.dbSessions.rollback();
                } catch (SQLException e1) {
                    Logger.logException(reg, e1);
                }
            } finally {
                reg.dbSessions.release();
            }
            try {
                // An interrupt is swallowed and the loop goes on, so interrupting does not stop
                // this thread.
                Thread.sleep(60000L);
            } catch (InterruptedException e) {
            }
        }
    }

}
