/*
 * Action that clears the report's selection through AnalizeReport.clearSelection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

public final class RefreshReportListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		AnalizeReport.clearSelection(report);
	}

	public RefreshReportListener(AnalizeReport report)
	{
		super();
		this.report = report;
	}

	private AnalizeReport report;
}
