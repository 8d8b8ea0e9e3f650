/*
 * Holds the prepared statements for the triggered_data table, a queue of sync records whose status
 * column moves through numeric states. Rows are inserted with a caller-chosen status and read
 * while pending (0) or when stale in state 1. They are then set to 2 with an XML payload, 3 when
 * done, or 4 on error. Every statement is prepared once in the constructor and reused, so
 * overlapping calls on one instance would share bound parameters. The fetch methods map each row
 * into a SyncRecord2 using the same column-to-field scheme.
 */
package ro.ixsanix.restaurant.logic.exports;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SyncRecord2;

public class DataSyncClientDaoImpl implements StatementBuilder {
    private PooledConnection connection;
    public PreparedStatement insertStatement;
    public PreparedStatement markSentStatement;
    public PreparedStatement markDoneStatement;
    private PreparedStatement selectTimedOutStatement;
    private PreparedStatement selectPendingStatement;
    private PreparedStatement selectByChannelStatement;
    private PreparedStatement markErrorStatement;
    public PreparedStatement deleteStatement;


    /**
     * No statement field is set until this constructor has called buildPreparedStatements.
     */
    public DataSyncClientDaoImpl(PooledConnection connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        deleteStatement = connection.prepare("delete from triggered_data where id = ?");
        // Takes six parameters in order: what, status, id_data, channel, remote, dateadd;
        // error_type always starts at 0.
        insertStatement = connection.prepare("insert into triggered_data ( what, status, id_data, error_type, channel, remote, dateadd ) values (?, ?, ?, 0, ?, ?, ?)");
        // Parameter 1 is the XML payload and parameter 2 the row id; the database stamps
        // last_action.
        markSentStatement = connection.prepare("update triggered_data set status = 2, xml_data = ?, last_action = current_timestamp where id = ?");
        markDoneStatement = connection.prepare("update triggered_data set status = 3,last_action = current_timestamp where id = ?");
        markErrorStatement = connection.prepare("update triggered_data set status = 4, error_type = ?, error_details = ?, last_action = current_timestamp where id = ?");
        // Picks rows that have stayed in state 1 for at least 30 seconds since dateadd, oldest
        // first.
        selectTimedOutStatement = connection.prepare("select * from triggered_data where status = 1 and dateadd <= NOW() - INTERVAL '30 seconds'order by dateadd");
        selectPendingStatement = connection.prepare("select * from triggered_data where status = 0 order by dateadd");
        // Returns at most 100 rows in state 2 for one channel; every row has status 2, so the
        // order is effectively dateadd, then last_action.
        selectByChannelStatement = connection.prepare("select * from triggered_data where status = 2 and channel = ? order by status, dateadd, last_action limit 100");

    }

    /**
     * Moves row id to state 4 and stores the stack trace as error_details; error_type is always
     * written as 1.
     */
    public final void markError(String stackTrace, int id) throws SQLException {
        markErrorStatement.setInt(1,1); //TODO: Error Type
        markErrorStatement.setString(2, stackTrace);
        markErrorStatement.setInt(3, id);
        markErrorStatement.execute();
    }

    @SneakyThrows
    public final List<SyncRecord2> fetchPending(){
        List<SyncRecord2> rc = new ArrayList<>();
        ResultSet rs = selectPendingStatement.executeQuery();
        while(rs.next()){
            int id = rs.getInt("id");
            int what = rs.getInt("what");
            int id_data = rs.getInt("id_data");
            String channel = rs.getString("channel");
            String remote = rs.getString("remote");
            // Maps channel to name, id to id, id_data to quantity, remote to code and what to
            // type.
            SyncRecord2 sr = new SyncRecord2(); sr.name = channel; sr.id = id; sr.quantity = id_data; sr.code = remote; sr.type = what;
            rc.add(sr);

        }
        rs.close();
        return rc;
    }

    /**
     * Rebinds the channel on each call, overwriting the previous binding; unlike the other fetches
     * it also copies xml_data into unit.
     */
    public final List<SyncRecord2> fetchByChannel(String channel) throws SQLException {
        List<SyncRecord2> rc = new ArrayList<>();
        selectByChannelStatement.setString(1, channel);
        ResultSet rs = selectByChannelStatement.executeQuery();
        while(rs.next()){
            int id = rs.getInt("id");
            int what = rs.getInt("what");
            int id_data = rs.getInt("id_data");
            String channel2 = rs.getString("channel");
            String remote = rs.getString("remote");
            String xmlData = rs.getString("xml_data");
            SyncRecord2 sr = new SyncRecord2(); sr.unit = xmlData; sr.name = channel2; sr.id = id; sr.quantity = id_data; sr.code = remote; sr.type = what;
            rc.add(sr);

        }
        rs.close();
        return rc;


    }

    /**
     * Uses the same mapping as fetchPending but over the 30-second stale query; an empty list
     * means no row is stuck in state 1.
     */
    @SneakyThrows
    public final List<SyncRecord2> fetchTimedOut(){
        List<SyncRecord2> rc = new ArrayList<>();
        ResultSet rs = selectTimedOutStatement.executeQuery();
        while(rs.next()){
            int id = rs.getInt("id");
            int what = rs.getInt("what");
            int id_data = rs.getInt("id_data");
            String channel = rs.getString("channel");
            String remote = rs.getString("remote");
            SyncRecord2 sr = new SyncRecord2(); sr.name = channel; sr.id = id; sr.quantity = id_data; sr.code = remote; sr.type = what;
            rc.add(sr);

        }
        rs.close();
        return rc;

    }


}
