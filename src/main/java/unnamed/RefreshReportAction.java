package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

/**
 * Despite the name, this action exports the report to Excel instead of refreshing it.
 */
public final class RefreshReportAction implements ActionListener {

	private SalesReport report;

	/**
	 * Constructs a new RefreshReportAction
	 * 
	 * @param salesReport - see {@link SalesReport}
	 */

	public RefreshReportAction(SalesReport salesReport)
	{
		this.report = salesReport;
	}
	  
	/**
	 * Does the actual job
	 * 
	 * @param e the action event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e) {
		SalesReport.exportExcel394(this.report);
	}
}
