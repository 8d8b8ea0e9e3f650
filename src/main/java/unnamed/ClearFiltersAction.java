/*
 * Notification callback that calls StatusContracte.refreshPromotii for the table it was built with
 * each time it is notified.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;

public final class ClearFiltersAction implements Notifiable {

    private StatusContracte contracts;

    public ClearFiltersAction(StatusContracte pipeline) {
        contracts = pipeline;
    }

    @Override
    public final void onNotify() {
        StatusContracte.refreshPromotii(contracts);
    }
}
