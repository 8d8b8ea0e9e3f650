/*
 * A Notifiable hook that reloads the client list of the report given at construction each time
 * onNotify is called.
 */
package unnamed;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class ClientReportRefresher implements Notifiable
{
    private FisaClientReport report;

    public ClientReportRefresher(FisaClientReport report)
    {
        this.report = report;
    }

    @Override
    public final void onNotify()
    {
        FisaClientReport.reloadClients(report);
    }

}
