/*
 * When notified, passes its stored report to the static PontajReport.refreshUsers, so each
 * instance refreshes exactly one report.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.PontajReport;

public final class ReportRefreshAction implements Notifiable
{
	private PontajReport report;
	
	public ReportRefreshAction(final PontajReport report)
	{
		this.report = report;
	}
	
	public final void onNotify()
	{
		PontajReport.refreshUsers(report);
	}
}
