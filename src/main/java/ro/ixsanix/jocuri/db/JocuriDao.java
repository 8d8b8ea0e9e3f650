/*
 * Prepares, once per connection, the SQL statements for the game_tables table and exposes them as
 * public fields that callers bind and execute. The constructor calls buildPreparedStatements
 * straight away, so the given connection must be able to prepare statements when the object is
 * created. New tables are inserted with status 1, the active-table query selects status 1, and
 * setTableBusyStmt sets status 2, so busy tables drop out of that query. fromResultSet maps one
 * game_tables row into a TableSession.
 */
package ro.ixsanix.jocuri.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.TableSession;

public class JocuriDao implements StatementBuilder{
    /**
     * Set once in the constructor and used only to prepare statements.
     */
    private PooledConnection db;

    public JocuriDao(PooledConnection db) {
        this.db = db;
        // All statement fields are filled before the constructor returns.
        buildPreparedStatements();
    }

    // mese
    public PreparedStatement insertTableStmt;
    public PreparedStatement setTableBusyStmt;
    public PreparedStatement updateTableStartStmt;
    public PreparedStatement resetTableStmt;
    public PreparedStatement deleteTableStatement;

    public PreparedStatement selectActiveTablesStmt;
    public PreparedStatement selectTableStmt;

    public PreparedStatement addDurationStmt;

    @Override
    public void buildPreparedStatements() {
        StringBuilder sb = new StringBuilder();

        // mese
        sb.append("insert into game_tables(label, status) values (?, 1)");
        // Parameter 1 is the table label, and the status is fixed at 1.
        insertTableStmt = db.prepare(sb.toString());

        sb = new StringBuilder();
        sb.append("update game_tables set status = 2 where id = ?");
        setTableBusyStmt = db.prepare(sb.toString());

        sb = new StringBuilder();
        // Parameters in order: start, durata, id.
        sb.append("update game_tables set start = ?, durata = ? where id = ?");
        updateTableStartStmt = db.prepare(sb.toString());

        sb = new StringBuilder();
        // Writes -1 to both columns; MeseGui treats a start of -1 as a table without a running
        // timer.
        sb.append("update game_tables set start = -1, durata = -1 where id = ?");
        resetTableStmt = db.prepare(sb.toString());

        deleteTableStatement = db.prepare("delete from game_tables where id = ?");

        sb = new StringBuilder();
        sb.append("insert into game_tracking(id_table, start, durata ) values (?, ?, ?)");
        db.prepare(sb.toString());

        sb = new StringBuilder();
        sb.append("select * from game_tables where status = 1");
        selectActiveTablesStmt = db.prepare(sb.toString());

        sb = new StringBuilder();
        sb.append("select * from game_tables where id = ?");
        selectTableStmt = db.prepare(sb.toString());

        sb = new StringBuilder();
        // Adds to the stored duration inside the SQL, so no prior read is needed. Parameters: the
        // amount, then the id.
        sb.append("update game_tables set durata = durata + ? where id = ?");
        addDurationStmt = db.prepare(sb.toString());
    }

    /**
     * Reads the row the cursor is on, so the caller must already have advanced it. endTime is
     * derived as start plus durata: start 1000 and durata 600 give elapsed 600 and endTime 1600,
     * while a reset row gives -1 + -1 = -2.
     */
    public static TableSession fromResultSet(ResultSet resultSet) throws SQLException {
        TableSession session = new TableSession();

        session.tableId = resultSet.getInt("id");
        session.tableName = resultSet.getString("label");
        session.startTime = resultSet.getLong("start");
        long duration = resultSet.getLong("durata");
        session.elapsed = duration;
        session.endTime = session.startTime + duration;

        return session;
    }
}
