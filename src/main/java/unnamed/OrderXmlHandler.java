/*
 * SAX handler that turns XML order elements into closed orders. Attributes of an order element are
 * kept in fields. Each sale element builds an order line from the cached product, using the
 * order's date, and collects it. When the order element ends, the collected lines become a new
 * order, which is given its fiscal flag, closed at the order date and committed in one
 * transaction. The line list then starts empty for the next order.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.Logger;

public final class OrderXmlHandler
        extends DefaultHandler {

    @SuppressWarnings("rawtypes")
    private Vector lines;
    private int tableId;
    private int waiterId;
    private long orderDate;
    private boolean paid;
    private RestLogic logic;

    public OrderXmlHandler(final RestLogic logic) {
        lines = new Vector();
        this.logic = logic;
    }

    @Override
    public void startElement(final String uri, final String localName,
            final String qName, final Attributes attributes) {
        if (qName.equalsIgnoreCase("order")) {
            // Integer.parseInt and Long.parseLong throw NumberFormatException on a missing or
            // non-numeric attribute, while a missing "f" parses as false.
            waiterId = Integer.parseInt(attributes.getValue("idWaiter"));
            tableId = Integer.parseInt(attributes.getValue("idTable"));
            orderDate = Long.parseLong(attributes.getValue("dateadd"));
            paid = Boolean.parseBoolean(attributes.getValue("f"));
        }
        // Sale elements read orderDate, so they must follow the start of their order element;
        // otherwise the date left from the previous order, or 0, is used.
        if (qName.equalsIgnoreCase("sale")) {
            final int produtId
                    = Integer.parseInt(attributes.getValue("idProduct"));
            final double quantity
                    = StringUtils.parseDoubleSafe(attributes.getValue("quantity"));
            final double unitPrice
                    = StringUtils.parseDoubleSafe(attributes.getValue("price"));
            final Product dbProduct
                    = RestLogic.getProductCatalog(logic).getCachedProductSafe(produtId);

            final OrderLine item = logic.addOrderLine(dbProduct,
                    quantity, "", -1, -1, -1, -1,
                    orderDate, unitPrice, 0);
            lines.add(item);
        }
    }

    @Override
    public void endElement(final String uri, final String localName,
            final String qName) {
        if (qName.equalsIgnoreCase("order")) {
            try {
                @SuppressWarnings("hiding")
                final Order order = logic.createOrder(tableId, waiterId, false);
                RestLogic.applyOrderItems(logic, lines, order, waiterId);
                logic.setOrderFiscal(order, paid);
                logic.closeOrder(order, new Timestamp(orderDate));
                RestLogic.getTransactionManager(logic).commit();
            } catch (final SQLException _ex1) {
                Logger.logException(this, _ex1);
                try {
                    RestLogic.getTransactionManager(logic).rollback();
                } catch (final SQLException _ex2) {
                    Logger.logException(this, _ex2);
                }
            } finally {
                RestLogic.getTransactionManager(logic).end();
            }
            // This runs whether or not the order was saved, so the lines of a failed order are
            // dropped and not carried into the next one.
            lines = new Vector();
        }
    }
}
