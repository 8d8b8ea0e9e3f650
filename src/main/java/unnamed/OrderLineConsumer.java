/*
 * Callback that receives an order line with a price, quantity, code, timestamp, status, document
 * id and two flags, and may throw SQLException.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;

public interface OrderLineConsumer {
    void accept(OrderLine line, double price, int qty, String code, Timestamp ts, int status, int docId,
                boolean flag1, boolean flag2) throws SQLException;
}
