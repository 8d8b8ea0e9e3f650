/*
 * Declares one stock change operation that returns a quantity and may fail with SQLException.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

public interface StockUpdate extends StockOperation {
    double apply(int categoryId, int id, double val, int categItemId, Timestamp timestamp, String name, Vector records,
                 boolean prod, boolean bestSupplier)
            throws SQLException;
}
