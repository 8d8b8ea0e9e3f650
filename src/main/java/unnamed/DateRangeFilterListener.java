/*
 * Syncs the panel's date selector with the shift combo. When the check on the combo passes, the
 * selector switches to period mode spanning the selected shift's start and end dates; otherwise it
 * is reset to today in day mode.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.restaurant.gui.reports.CorrectionsPanel;

public final class DateRangeFilterListener implements ActionListener {
	private CorrectionsPanel panel;

	public DateRangeFilterListener(CorrectionsPanel reportPanel) {
		panel = reportPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// The selected item is cast to DateRange3 only after the check on the combo passes, so the
		// check has to rule out any entry that is not a DateRange3.
		if (LoggerFactory$1.anythingButAllSelected(CorrectionsPanel.getTureCombo(panel))) {
        	final DateRange3 range = (DateRange3)CorrectionsPanel.getTureCombo(panel).getSelectedItem();
        	
        	// Period mode is switched on first, and then both bounds are set from the shift.
        	panel.dateSelector.selectPeriod();
        	             
        	panel.dateSelector.setStart(range.startDate);
        	panel.dateSelector.setStop(range.endDate);
        	
		}
        else {
        	// no shift selected: fall back to today
        	panel.dateSelector.setStart(DateUtils.startOfDay(new Date()));
        	panel.dateSelector.setStop(DateUtils.endOfDay(new Date()));
        	// In this branch the bounds are set first and day mode is selected last, the reverse
        	// of the shift branch.
        	panel.dateSelector.selectDay();
        }
        

	}
}
