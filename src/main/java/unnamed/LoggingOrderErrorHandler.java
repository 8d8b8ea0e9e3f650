/*
 * Handles an order error by writing the given message, then a notice that the order is skipped for
 * this session, to both the logger and standard error.
 */
package unnamed;

import ro.prinezo.utils.noarch.Logger;

final class LoggingOrderErrorHandler implements OrderErrorListener {

    @Override
    public final void onOrderError(String externalOrderId, String message) {
        Logger.logError(this, message);
        System.err.println(message);
        String m = "Order " + externalOrderId + " will be ignored in this session , fix errors first and then restart ";
        Logger.logError(this, m);
        System.err.println(m);
    }
}
