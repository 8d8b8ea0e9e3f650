/*
 * On notification, calls PontajRealOreReport.refreshRules with the wrapped report, its only state.
 */
package unnamed;

import ro.ixsanix.pontaj.gui.PontajRealOreReport;

public final class PontajRealOreClearListener implements Notifiable
{
	private PontajRealOreReport report;
	public PontajRealOreClearListener(PontajRealOreReport report)
	{
		this.report=report;
	}
	public final void onNotify()
	{
		PontajRealOreReport.refreshRules(this.report);
	}
}
