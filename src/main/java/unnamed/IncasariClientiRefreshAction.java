/*
 * On notification, passes the active suppliers from NirService to setItems on the clients combo
 * model of its IncasariClientiReport.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.IncasariClientiReport;

public final class IncasariClientiRefreshAction implements Notifiable {

    private IncasariClientiReport report;

    public IncasariClientiRefreshAction(IncasariClientiReport parent) {
        this.report = parent;
    }

    @Override
    public void onNotify() {
        IncasariClientiReport.getClientsComboModel(report).setItems(NirService.getInstance().getActiveSuppliers());
    }
}
