/*
 * Notification callback that calls StatusContracte.refreshClients for its table each time it is
 * notified.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

public final class RefreshContractsAction implements Notifiable {

    private StatusContracte contracts;

    public RefreshContractsAction(StatusContracte p) {
        contracts = p;
    }

    @Override
    public final void onNotify() {
        StatusContracte.refreshClients(contracts);
    }
}
