/*
 * Reloads the given report through loadData on every action event it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport;

public final class ReportRefreshListener2 implements ActionListener {
	
	private PersFizicaReport report;

	public ReportRefreshListener2(PersFizicaReport report) {
		this.report = report;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		report.loadData();		
	}
}
