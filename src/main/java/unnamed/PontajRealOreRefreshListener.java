/*
 * On notification, calls PontajRealOreReport.refreshUsers with the wrapped report, which it keeps
 * as its only state.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.PontajRealOreReport;

public final class PontajRealOreRefreshListener implements Notifiable
{
	private PontajRealOreReport report;
	public PontajRealOreRefreshListener(PontajRealOreReport report)
	{
		this.report=report;
	}
	public final void onNotify()
	{
		PontajRealOreReport.refreshUsers(this.report);
	}
}
