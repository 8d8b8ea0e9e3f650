/*
 * Contract for loaders that return totals keyed by client for a period, optionally limited by a
 * category id.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;

public interface DebtorsSource {
    public Hashtable<ClientKey, ClientTotal> fetchEntries(
            Timestamp start,
            Timestamp stop, int categoryId) throws SQLException;
}
