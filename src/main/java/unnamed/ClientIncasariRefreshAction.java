/*
 * On each notification, refills the client combo model of the given ClientiIncasariReport with the
 * list from ClientManager.getInstance().getAllClients().
 */
package unnamed;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientIncasariRefreshAction implements Notifiable {

    private ClientiIncasariReport report;

    public ClientIncasariRefreshAction(ClientiIncasariReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        ClientiIncasariReport.getClientsComboModel(report).setItems(ClientManager.getInstance().getAllClients());
    }
}
