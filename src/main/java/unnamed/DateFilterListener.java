/*
 * Keeps a sales report's date selector in step with the report's ture combo each time an action
 * fires. When LoggerFactory$1.anythingButAllSelected accepts the combo, the selected DateRange3
 * sets the bounds in period mode. Otherwise the selector goes back to today, in day mode.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

public final class DateFilterListener implements ActionListener {
    private SalesReport report;

    public DateFilterListener(SalesReport report) {
        this.report = report;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (LoggerFactory$1.anythingButAllSelected(this.report.ture)) {
            // The cast assumes that every item passing the check above is a DateRange3.
            DateRange3 shift = (DateRange3)this.report.ture.getSelectedItem();
            this.report.dateSelector.selectPeriod();
            this.report.dateSelector.setStart(shift.startDate);
            this.report.dateSelector.setStop(shift.endDate);
        } else {
            this.report.dateSelector.setStart(DateUtils.startOfDay(new Date()));
            this.report.dateSelector.setStop(DateUtils.endOfDay(new Date()));
            this.report.dateSelector.selectDay();
        }

    }
}
