/*
 * Background thread that loops forever: it waits for the next poll, then, for each store type in
 * the owner's configured import URLs, fetches that URL and hands the content to
 * DeverTopImportLogic.importOrderList. The map of last imported orders per store type is passed in
 * once and given to every import call, so it carries state from poll to poll. Null page content
 * only logs a warning, and any Throwable is logged before the loop carries on, so one bad poll
 * never stops the thread.
 */
package unnamed;

import java.util.Map;

import ro.prinezo.utils.noarch.Logger;

/**
 * make order import async
 */
final class OrderImportThread extends Thread {
    private Map _lastImportedOrdersPerStoreType;
    private DeverTopImportLogic owner;

    OrderImportThread(DeverTopImportLogic _owner, Map _results) {
        owner = _owner;
        _lastImportedOrdersPerStoreType = _results;
    }

    @Override
    public final void run() {
        while(true) {
            try {
                DeverTopImportLogic.waitBeforeNextPoll();
                for(String storeType : owner.configs.getGetOrdersToImportUrls().keySet()) {
                    //import new orders
                    String url = owner.configs.getGetOrdersToImportUrls().get(storeType );
                    String importCommand = HistoryRow.fetch(url);
                    if (importCommand!=null) {
                        DeverTopImportLogic.importOrderList(owner, storeType, importCommand, owner.configs.getGsonDateFormat(), _lastImportedOrdersPerStoreType);
                    } else {
                        Logger.logWarning(this,"Received null page content !!");
                    }
                }
            } catch (Throwable x) {
                Logger.logError(this, x);
            }
        }
    }
}
