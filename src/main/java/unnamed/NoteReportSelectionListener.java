/*
 * Syncs the note report's date selector with panel.ture. A DateRange3 entry accepted by
 * anythingButAllSelected switches the selector to period mode with that entry's start and end
 * dates. Any other choice sets today's start and end of day and switches to day mode.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

public final class NoteReportSelectionListener implements ActionListener {

	/**
	 * panoul raportului de note
	 */
	private NoteReportPanel panel;


	public NoteReportSelectionListener(NoteReportPanel notePanel) {
		panel = notePanel;

		
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (LoggerFactory$1.anythingButAllSelected(panel.ture)) {

			DateRange3 dr = (DateRange3) panel.ture.getSelectedItem();

			// Period mode is selected before the dates are set, whereas the else branch sets the
			// dates before calling selectDay.
			panel.dateSelector.selectPeriod();

			panel.dateSelector.setStart(dr.startDate);
			panel.dateSelector.setStop(dr.endDate);

		} else {

			panel.dateSelector.setStart(DateUtils.startOfDay(new Date()));
			panel.dateSelector.setStop(DateUtils.endOfDay(new Date()));
			panel.dateSelector.selectDay();
		}
	}

}
