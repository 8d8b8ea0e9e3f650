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
		// Same rule as the monetar listener: a chosen period is copied into the selector,
		// otherwise the range is today.
		if (LoggerFactory$1.anythingButAllSelected(panel.ture)) {

			DateRange3 dr = (DateRange3) panel.ture.getSelectedItem();

			NoteReportPanel.getDateSelector(panel).clear();

			NoteReportPanel.getDateSelectorAlt1(panel).setStartDate(dr.startDate);
			NoteReportPanel.getDateSelectorAlt2(panel).setEndDate(dr.endDate);

		} else {

			NoteReportPanel.getDateSelectorAlt3(panel).setStartDate(DateUtils.startOfDay(new Date()));
			NoteReportPanel.getDateSelectorAlt4(panel).setEndDate(DateUtils.endOfDay(new Date()));
			NoteReportPanel.getDateSelectorAlt5(panel).refresh();
		}
	}

}
