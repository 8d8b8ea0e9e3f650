/*
 * Callback that receives an external order id together with the error text for that order.
 */
package unnamed;

interface OrderErrorListener {
    void onOrderError(String externalOrderId, String errorLogs);
}
