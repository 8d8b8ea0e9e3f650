package unnamed;

import java.sql.SQLException;

/**
 * Receives one row of values at a time.
 */
public interface RecordSink {
    void onRecord(Object[] data) throws SQLException;
}
