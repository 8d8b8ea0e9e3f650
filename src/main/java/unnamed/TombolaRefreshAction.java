/*
 * When notified, reloads the clients of its tombola report through TombolaReport.reloadClientsFor.
 */
package unnamed;

import ro.ixsanix.restaurant.modules.fidelitybo.TombolaReport;

public final class TombolaRefreshAction implements Notifiable
{
    private TombolaReport report;

    public TombolaRefreshAction(TombolaReport report)
    {
        super();
        this.report = report;
    }

    @Override
    public final void onNotify()
    {
        TombolaReport.reloadClientsFor(report);
    }
}
