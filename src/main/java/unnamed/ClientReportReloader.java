/*
 * On every notification, asks FisaClientReport to reload the clients of the report that was
 * supplied at construction.
 */
package unnamed;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class ClientReportReloader implements Notifiable {
  
    private FisaClientReport report;
    
    public ClientReportReloader(FisaClientReport report) {
        this.report = report;
    }

    @Override
    public final void onNotify() {
        FisaClientReport.reloadClients(report);
    }
}
