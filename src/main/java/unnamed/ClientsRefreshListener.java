/*
 * On notification, reloads the corporate clients from ClientManager into the report's table model,
 * replacing the rows it showed.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

public final class ClientsRefreshListener implements Notifiable {
    private PersJuridicaReport report;

    public ClientsRefreshListener(PersJuridicaReport rep) {
        report = rep;
    }

    @Override
    public final void onNotify() {
        report.clientiModel.setData(ClientManager.getInstance().getPersJuridice());
    }
}
