/*
 * Keeps the monetar report's date selector in step with the panel.ture combo. When
 * anythingButAllSelected accepts the current choice, the selected DateRange3 switches the selector
 * to period mode with that range's start and end dates; otherwise the selector falls back to the
 * start and end of the current day.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.restaurant.gui.reports.MonetarReportPanel;

public final class MonetarPeriodSelectionListener implements ActionListener {

	private MonetarReportPanel panel;
	
	public MonetarPeriodSelectionListener(MonetarReportPanel monetarReportPanel) {
		panel = monetarReportPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		if (LoggerFactory$1.anythingButAllSelected(panel.ture)) {
			DateRange3 dr = (DateRange3) panel.ture.getSelectedItem();
			
			panel.dateSelector.selectPeriod();
			
			// selectPeriod runs before the bounds are set here, while the else branch sets the
			// bounds first and then calls selectDay.
			panel.dateSelector.setStart(dr.startDate);
			panel.dateSelector.setStop(dr.endDate);
		}
		else {
			panel.dateSelector.setStart(DateUtils.startOfDay(new Date()));
			panel.dateSelector.setStop(DateUtils.endOfDay(new Date()));	
			panel.dateSelector.selectDay();			
		}
	}

}
