package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.jocuri.db.JocuriDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Singleton behind the games module: the game tables (game_tables), their running timers and the
 * timer threads, one per running table, keyed by the table id as a string.
 */
public final class TableManager {
    private static TableManager instance;

    public ConnectionPool sessionManager;
    public Hashtable threads = new Hashtable();
    public final SessionCache sessions = new SessionCache();

    private TableManager() {
        sessionManager = ConnectionPool.peekInstance();
    }

    public static synchronized TableManager getInstance() {
        if (instance == null) {
            instance = new TableManager();
        }
        return instance;
    }

    public final synchronized JocuriDao openDao() {
        PooledConnection connection = sessionManager.getConnection();
        JocuriDao dao = null;
        while (dao == null) {
            dao = (JocuriDao) sessionManager.getStatement(JocuriDao.class, connection);
            if (dao == null)
                sessionManager.registerStatements(JocuriDao.class.getName(), connection);
        }
        return dao;
    }

    private void endTransaction(boolean ok) {
        try {
            if (ok)
                sessionManager.commitConnection();
            else
                sessionManager.rollbackConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            sessionManager.releaseConnection();
        }
    }

    /**
     * The active game tables, read from the database; the in-memory sessions follow them.
     */
    public final Vector loadAllTables() {
        Vector rows = new Vector();
        boolean ok = false;
        try {
            JocuriDao dao = openDao();
            ResultSet rs = dao.selectActiveTablesStmt.executeQuery();
            while (rs.next())
                rows.add(JocuriDao.fromResultSet(rs));
            rs.close();
            ok = true;
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            endTransaction(ok);
        }
        sessions.set(rows);
        return rows;
    }

    public final TableSession findTable(int tableId) {
        TableSession session = sessions.get(tableId);
        if (session == null) {
            boolean ok = false;
            try {
                JocuriDao dao = openDao();
                dao.selectTableStmt.setInt(1, tableId);
                ResultSet rs = dao.selectTableStmt.executeQuery();
                if (rs.next()) {
                    session = JocuriDao.fromResultSet(rs);
                    sessions.put(session);
                }
                rs.close();
                ok = true;
            } catch (SQLException e) {
                Logger.logException(this, e);
            } finally {
                endTransaction(ok);
            }
        }
        return session;
    }

    public final void createTable(String name) {
        boolean ok = false;
        try {
            JocuriDao dao = openDao();
            dao.insertTableStmt.setString(1, name);
            dao.insertTableStmt.executeUpdate();
            ok = true;
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            endTransaction(ok);
        }
    }

    /**
     * Starts the table's timer now for the given duration, records it in game_tracking and starts
     * the thread that tells the listener when the time is up. Returns the end time.
     */
    public final long startTimer(int tableId, long durataMillis, long startTime, TableTimerListener listener) {
        boolean ok = false;
        try {
            JocuriDao dao = openDao();
            dao.updateTableStartStmt.setLong(1, startTime);
            dao.updateTableStartStmt.setLong(2, durataMillis);
            dao.updateTableStartStmt.setInt(3, tableId);
            dao.updateTableStartStmt.executeUpdate();
            PooledConnection connection = sessionManager.getConnection();
            java.sql.PreparedStatement track = connection.prepare("insert into game_tracking(id_table, start, durata ) values (?, ?, ?)");
            track.setInt(1, tableId);
            track.setTimestamp(2, new Timestamp(startTime));
            track.setLong(3, durataMillis);
            track.executeUpdate();
            track.close();
            ok = true;
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            endTransaction(ok);
        }
        TableSession session = sessions.get(tableId);
        if (session == null)
            session = findTable(tableId);
        if (session != null) {
            session.startTime = startTime;
            session.elapsed = durataMillis;
            session.endTime = startTime + durataMillis;
        }
        TableTimerThread old = (TableTimerThread) threads.remove(String.valueOf(tableId));
        if (old != null)
            old.interrupt();
        TableTimerThread t = new TableTimerThread(this, tableId, listener);
        threads.put(String.valueOf(tableId), t);
        t.start();
        return startTime + durataMillis;
    }

    /**
     * Adds time to a running table; returns the new end time.
     */
    public final long updateEndTime(int tableId, long duration) {
        boolean ok = false;
        try {
            JocuriDao dao = openDao();
            dao.addDurationStmt.setLong(1, duration);
            dao.addDurationStmt.setInt(2, tableId);
            dao.addDurationStmt.executeUpdate();
            ok = true;
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            endTransaction(ok);
        }
        TableSession session = findTable(tableId);
        if (session == null)
            return System.currentTimeMillis() + duration;
        session.elapsed += duration;
        session.endTime += duration;
        return session.endTime;
    }

    /**
     * Stops the table: its thread ends and its timer is reset in the database.
     */
    public final void removeTable(int tableId) {
        TableTimerThread t = (TableTimerThread) threads.remove(String.valueOf(tableId));
        if (t != null)
            t.interrupt();
        boolean ok = false;
        try {
            JocuriDao dao = openDao();
            dao.resetTableStmt.setInt(1, tableId);
            dao.resetTableStmt.executeUpdate();
            ok = true;
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            endTransaction(ok);
        }
        sessions.remove(tableId);
    }

    /**
     * The tables in memory, by id: save() writes the running timers back, refresh() reloads them.
     */
    public final class SessionCache {
        private final Hashtable<Integer, TableSession> byId = new Hashtable<Integer, TableSession>();

        final TableSession get(int tableId) {
            return byId.get(Integer.valueOf(tableId));
        }

        final void put(TableSession session) {
            byId.put(Integer.valueOf(session.tableId), session);
        }

        final void remove(int tableId) {
            byId.remove(Integer.valueOf(tableId));
        }

        final synchronized void set(Vector rows) {
            byId.clear();
            for (Iterator it = rows.iterator(); it.hasNext(); )
                put((TableSession) it.next());
        }

        public final synchronized void save() {
            boolean ok = false;
            try {
                JocuriDao dao = openDao();
                for (Iterator<TableSession> it = byId.values().iterator(); it.hasNext(); ) {
                    TableSession session = it.next();
                    if (session.startTime == -1)
                        continue;
                    dao.updateTableStartStmt.setLong(1, session.startTime);
                    dao.updateTableStartStmt.setLong(2, session.elapsed);
                    dao.updateTableStartStmt.setInt(3, session.tableId);
                    dao.updateTableStartStmt.executeUpdate();
                }
                ok = true;
            } catch (SQLException e) {
                Logger.logException(TableManager.this, e);
            } finally {
                endTransaction(ok);
            }
        }

        public final void refresh() {
            loadAllTables();
        }
    }
}
