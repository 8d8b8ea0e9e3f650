/*
 * On each notification, refills the report's clients combo model with
 * ClientManager.getInstance().getAllClients(), doing the same as ClientIncasariRefreshAction.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientIncasariRefreshListener implements Notifiable {

    private ClientiIncasariReport report;

    public ClientIncasariRefreshListener(ClientiIncasariReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        ClientiIncasariReport.getClientsComboModel(report).setItems(ClientManager.getInstance().getAllClients());
    }
}
