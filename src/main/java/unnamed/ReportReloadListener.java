/*
 * Calls loadData on the held report each time an action event arrives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.keyssonorom.PersFizicaReport;

public final class ReportReloadListener implements ActionListener {
	
	private PersFizicaReport report;
	
	public ReportReloadListener(PersFizicaReport report) {
		this.report = report;
		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		report.loadData();
	}

}
