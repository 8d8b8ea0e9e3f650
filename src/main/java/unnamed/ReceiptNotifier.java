/*
 * Passes each send to ClientManager, storing the named entry as an attached file labelled
 * "Chitanta incasare" with the product count.
 */
package unnamed;

/**
 * Payment receipt notifier
 * 
 */
public final class ReceiptNotifier implements MessageSink {
    @Override
    public final void send(final String dbName,
            final String entryName,
            final int productCount) {
    	ClientManager.getInstance().storeAttachedFile(dbName,entryName,"Chitanta incasare", productCount);
    }
}
