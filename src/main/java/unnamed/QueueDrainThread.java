/*
 * Loops forever: it calls CatalogSyncService.pause(), then exports periodic stock quantities for
 * the held service, passing a fresh empty Vector each round.
 */
package unnamed;

import java.util.Vector;

final class QueueDrainThread extends Thread {
    private CatalogSyncService service;

    QueueDrainThread(CatalogSyncService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        do {
            CatalogSyncService.pause();
            CatalogSyncService.exportPeriodicStockQuantities(service, new Vector<>());
        } while(true);
    }
}
