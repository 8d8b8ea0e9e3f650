/*
 * Notification callback that calls StatusContracte.refreshAbonamente for its table each time it is
 * notified.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

public final class ReloadStatusAction implements Notifiable {

    private StatusContracte contracts;

    public ReloadStatusAction(StatusContracte p) {
        contracts = p;
    }

    @Override
    public final void onNotify() {
        StatusContracte.refreshAbonamente(contracts);
    }
}
