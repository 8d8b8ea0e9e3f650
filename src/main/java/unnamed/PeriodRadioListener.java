/*
 * Switches a DateRangePanel2 into period mode: it enables the start and stop labels, date fields
 * and time fields, and disables the single day field. It changes only the enabled state. Selection
 * is left to the button group, and getDates decides the mode from the day button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PeriodRadioListener implements ActionListener {
    private DateRangePanel2 dateRangePanel;

    PeriodRadioListener(DateRangePanel2 dateRangePanel) {
        this.dateRangePanel = dateRangePanel;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.dateRangePanel._startDayLabel.setEnabled(true);
        this.dateRangePanel._startDayTextField.setEnabled(true);
        this.dateRangePanel._startTimeLabel.setEnabled(true);
        this.dateRangePanel._startTimeField.setEnabled(true);
        this.dateRangePanel._stopDayLabel.setEnabled(true);
        this.dateRangePanel._stopDayTextField.setEnabled(true);
        this.dateRangePanel._stopTimeLabel.setEnabled(true);
        this.dateRangePanel._stopTimeField.setEnabled(true);
        this.dateRangePanel._dayTextField.setEnabled(false);
    }
}
