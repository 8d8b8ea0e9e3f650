/*
 * Records a single item sale passed in as a Hashtable of named arguments. It looks up the sale's
 * order for the fiscal and protocol flags, then commits, or logs and rolls back on SQLException,
 * and always releases the pooled connection.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

public final class SaleRecordHandler implements Handler {

    @SuppressWarnings("unchecked")
    @Override
    public final void handle(Object data) {
        // Expects the keys sale, timestamp, idLocatie, numeNota and quantity; a missing idLocatie
        // or quantity throws NullPointerException on unboxing.
        Hashtable<String, Object> args = (Hashtable<String, Object>) data;
        OrderLine singleSale = (OrderLine) args.get("sale");
        Timestamp now = (Timestamp) args.get("timestamp");
        int locationId = (Integer) args.get("idLocatie");
        String nota = (String) args.get("numeNota");
        double quantity = (Double) args.get("quantity");

        // The order is found through the sale's tableId field.
        Order order = RestLogic.counter().findOrderById(singleSale.tableId);
        boolean isFiscal = data != null ? order.isFiscal() : true;

        try {
            // The id map is built for this one product only and passed on to recordItemSale.
            Map<Integer, Map<Integer, List<Integer>>> saleItemMap = RestLogic.counter()
                    .loadIdMap(new Integer[]{singleSale.getProductId()});
            RestLogic.counter().recordItemSale(singleSale, now, locationId, nota, true, quantity, isFiscal,
                    order.isProtocol(), saleItemMap);
            ConnectionPool.peekInstance().commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                ConnectionPool.peekInstance().rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            ConnectionPool.peekInstance().releaseConnection();
        }
    }
}
