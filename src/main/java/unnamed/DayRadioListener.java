/*
 * Switches a DateRangePanel2 into single-day mode: it enables the day field and disables every
 * start and stop label and field. It is the exact inverse of PeriodRadioListener, and the panel's
 * constructor fires it once through doClick.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DayRadioListener implements ActionListener {
    private DateRangePanel2 dateRangePanel2;

    DayRadioListener(DateRangePanel2 dateRangePanel2) {
        this.dateRangePanel2 = dateRangePanel2;
    }

    public final void actionPerformed(ActionEvent ae) {
        dateRangePanel2._dayTextField.setEnabled(true);
        dateRangePanel2._startDayLabel.setEnabled(false);
        dateRangePanel2._startDayTextField.setEnabled(false);
        dateRangePanel2._startTimeLabel.setEnabled(false);
        dateRangePanel2._startTimeField.setEnabled(false);
        dateRangePanel2._stopDayLabel.setEnabled(false);
        dateRangePanel2._stopDayTextField.setEnabled(false);
        dateRangePanel2._stopTimeLabel.setEnabled(false);
        dateRangePanel2._stopTimeField.setEnabled(false);
    }
}
