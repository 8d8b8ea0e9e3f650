/*
 * Data access for the droid_sms table over a pooled connection. Statements that insert a message
 * and change its status are prepared once, while pending rows are read with a query built per
 * call. buildPreparedStatements must run before insertSms or updateStatus, since both use the
 * prepared fields. The insert leaves status to the table's default, and the servlets write 1 for
 * pending and 2 or 3 for reported success.
 */
package ro.ixsanix.restaurant.modules.droidsms;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import unnamed.PooledConnection;
import unnamed.SmsRecord;
import unnamed.SqlUtils;
import unnamed.StatementBuilder;

public class DroidSmsDao implements StatementBuilder {

    /**
     * Owned by the caller; this class never commits, rolls back or releases it.
     */
    private PooledConnection connection;
    private PreparedStatement insertStatement;
    private PreparedStatement updateStatusStatement;

    public DroidSmsDao(PooledConnection connection) {
        this.connection = connection;
    }

    @Override
    public void buildPreparedStatements() {
        insertStatement = connection.prepare("insert into droid_sms (number, text) values ( ?, ?)");
        updateStatusStatement = connection.prepare("update droid_sms set status = ? where id = ?");
    }

    public final void insertSms(String number, String text) {
        try {
            insertStatement.setString(1, number);
            insertStatement.setString(2, text);
            insertStatement.execute();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Vector<SmsRecord> loadPendingSms(Timestamp lastTrackInfo) throws SQLException {
        // Status 1 marks a message still waiting to be sent.
        String queryTextPendingSms = "select * from droid_sms where status = 1";

        // With a timestamp, only rows added after it are returned; for example a cutoff 24 hours
        // back keeps the last day's messages. A null timestamp returns every pending row.
        if (lastTrackInfo != null) {
            queryTextPendingSms += " and dateadded > '" + lastTrackInfo + "'";
        }

        Vector<SmsRecord> results = new Vector<SmsRecord>();

        ResultSet result = SqlUtils.executeQuery2(queryTextPendingSms, connection);

        while (result.next()) {
            int id = result.getInt("id");
            String number = result.getString("number");
            String text = result.getString("text");
            result.getInt("status");

            SmsRecord smsRecord = new SmsRecord();
            smsRecord.status = id;
            smsRecord.phone = number;
            smsRecord.text = text;

            results.add(smsRecord);
        }

        result.close();

        return results;
    }

    /**
     * Parameters are bound in statement order, status first and then id, to match the update text.
     */
    public final void updateStatus(int id, int status) throws SQLException {
        updateStatusStatement.setInt(1, status);
        updateStatusStatement.setInt(2, id);
        updateStatusStatement.execute();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
