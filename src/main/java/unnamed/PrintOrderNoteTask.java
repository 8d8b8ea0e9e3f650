/*
 * Sends an order's items under the name "Nota <order id>" and commits; an SQLException is logged
 * and rolled back, and the pooled connection is released in every case.
 */
package unnamed;

import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

public final class PrintOrderNoteTask implements Handler {
    @Override
    public final void handle(Object data) {
        Order order = (Order) data;
        String name = "Nota " + order.getId();
        try {
            RestLogic.counter().sendOrderItems(order, name);
            ConnectionPool.peekInstance().commitConnection();
        } catch (SQLException e) {
          Logger.logException(this, e);
            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            // Runs after success and failure alike, so the connection always returns to the pool.
            ConnectionPool.peekInstance().releaseConnection();
        }
    }
}
