package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.utils.events.db.EventsImpl;
import ro.prinezo.utils.noarch.Logger;

/**
 * Singleton wrapping EventsImpl on the shared pooled connection. The "Safe" style methods here
 * commit and release in finally.
 */
public final class AppSettings2 {
    private static AppSettings2 instance;
    public ConnectionPool connection;

    private AppSettings2() {
        connection = ConnectionPool.peekInstance();
    }

    public static synchronized AppSettings2 getInstance() {
        if (instance == null)
            instance = new AppSettings2();
        return instance;
    }

    /**
     * Same register-and-retry loop as DocumentGenerator.getDao; synchronized for the same reason.
     */
    public final synchronized EventsImpl getEvents() {
        PooledConnection connection2 = connection.getConnection();
        EventsImpl events = null;

        // retry until the statements are registered on this connection
        while (events == null) {
            events = (EventsImpl) connection.getStatement(EventsImpl.class, connection2);
            if (events == null)
                connection.registerStatements(EventsImpl.class.getName(), connection2);
        }

        return events;
    }

    /**
     * Returns canStop for the id, which is used here as "the event is running".
     */
    public final boolean isEventActive(int eventId) throws SQLException {
        return getEvents().canStop(eventId);
    }

    /**
     * Checks event id 1. A database error is logged and reported as not started.
     */
    public final boolean isEventStarted() {
        try {
            boolean eventById = isEventActive(1);
            return eventById;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return false;
        }
        finally {
            try {
                if (false)
                    throw new SQLException();

                connection.commitConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            connection.releaseConnection();
        }
    }

    /**
     * Adds a kind-1 record only when canStop is true. Does not commit or release; the caller must.
     */
    public final void startEvent(int eventId) throws SQLException {
        if (isEventActive(eventId)) {
            EventRecord3 record = new EventRecord3(1, eventId);
            getEvents().addEvent(record);
        }
    }

    /**
     * Stops event 1 and commits, rolling back on failure. The connection is released in every
     * case.
     */
    public final void stopEvent() {
        try {
            stopEventById(1);
            connection.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                if (false)
                    throw new SQLException();

                connection.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        }
        finally {
            connection.releaseConnection();
        }
    }

    public final void stopEventById(int eventId) throws SQLException {
        // Writes a kind-0 record only when canStart is true.
        if (getEvents().canStart(eventId)) {
            EventRecord3 record = new EventRecord3(0, eventId);
            getEvents().addEvent(record);
        }
    }

    /**
     * Falls back to the epoch timestamp if the lookup fails.
     */
    public final Timestamp getLastTimestamp() {
        Timestamp lastEvent = DateUtils.epochTimestamp();
        try {
            if (false)
                throw new SQLException();

            lastEvent = getTimestamp(1);
            return lastEvent;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return lastEvent;
        }
        finally {
            try {
                if (false)
                    throw new SQLException();

                connection.commitConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            connection.releaseConnection();
        }
    }

    public final Timestamp getTimestamp(int eventId) {
        return getEvents().getLastStart(eventId);
    }

    /**
     * Builds consecutive ranges from the event dates. The first starts at epoch 0, and the last
     * runs from the final date to one month ahead. With dates d1,d2 the result is [0,d1], [d1,d2],
     * [d2,now+1 month], indexed 1 to 3. Returns an empty vector on error.
     */
    public final Vector<DateRange3> getEventHistory() {
        try {
            Vector<DateRange3> vector;
            EventsImpl eventsImpl = getEvents();
            vector = new Vector<>();
            // Parameter 1 selects event id 1.
            eventsImpl.eventsByDateStatement.setInt(1, 1);
            ResultSet executeQuery = eventsImpl.eventsByDateStatement.executeQuery();
            Timestamp timestamp = new Timestamp(0);
            int i = 1;
            // each event date closes the range opened by the previous one
            while (executeQuery.next()) {
                Timestamp previous = executeQuery.getTimestamp("date");
                DateRange3 range = new DateRange3();
                range.startDate = timestamp;
                range.endDate = previous;
                range.index = i;
                timestamp = previous;
                vector.add(range);
                i++;
            }
            executeQuery.close();
            DateRange3 range2 = new DateRange3();
            range2.startDate = timestamp;
            range2.index = i;
            range2.endDate = new Timestamp(DateUtils.nextMonth(new Date()).getTime());

            vector.add(range2);
            return vector;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector<>();
        }
        finally {
            try {
                if (false)
                    throw new SQLException();

                connection.commitConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            connection.releaseConnection();
        }
    }
}
