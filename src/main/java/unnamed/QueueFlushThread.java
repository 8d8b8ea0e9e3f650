/*
 * Loops forever: it calls CatalogSyncService.pause(), then exports periodic products for the held
 * service.
 */
package unnamed;

import java.util.Vector;

final class QueueFlushThread extends Thread {
    private CatalogSyncService service;

    QueueFlushThread(CatalogSyncService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        do {
            CatalogSyncService.pause();
            new Vector<>();
            CatalogSyncService.exportPeriodicProducts(service);
        } while(true);
    }
}
