/*
 * Builds a date-range picker with two modes chosen by a radio pair. One mode is a single day; the
 * other is a period given by start and stop date fields plus H:m text fields. The two listeners
 * enable the chosen mode's fields and disable the other mode's, and the constructor clicks the day
 * button last, so the panel opens in day mode. getDates reads whichever mode is selected and
 * returns a two-element array {from, to}. The setters and select methods let a caller preload a
 * period. The period rows sit in startStopPanel, nested below the radio rows inside ui2, which is
 * the only child added to this panel.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Hands itself out as the DateRangeSource panel. All state lives in the Swing fields, so the
 * values read back are exactly what the user sees.
 */
public final class DateRangePanel2 extends javax.swing.JPanel implements DateRangeSource {

    private JLabel _dayLabel;

    private JLabel _periodLabel;

    /**
     * Package-private so that DayRadioListener and PeriodRadioListener can enable and disable
     * these when the mode changes.
     */
    JLabel _startDayLabel, _stopDayLabel, _startTimeLabel, _stopTimeLabel;

    private JRadioButton _dayRadioButton;

    public JRadioButton _periodRadioButton = null;

    MDateEntryField _startDayTextField, _stopDayTextField, _dayTextField;

    /**
     * Free-text time fields. getDates splits them on ':' and falls back to 00:00 when they do not
     * parse.
     */
    JTextField _startTimeField, _stopTimeField;

    public DateRangePanel2() {
        super();
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.weighty = 1D;
        gridBagConstraints1.gridheight = 1;
        gridBagConstraints1.gridwidth = 1;
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.weightx = 0D;

        // Holds the period rows: row 0 is the Start date and its time, and row 1 is the Stop date
        // and its time. Only the date fields take extra width (weightx 1).
        JPanel startStopPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.weighty = 0D;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 0D;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        _startDayLabel = new JLabel("Start: ");
        startStopPanel.add(_startDayLabel, gridBagConstraints);
        
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        _startDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        _startDayTextField.setValue(new Date());
        _startDayTextField.setEditable(true);
        MDefaultPullDownConstraints pdpc;
        (pdpc = new MDefaultPullDownConstraints()).firstDay = 2;
        pdpc.changerStyle = 2;

        _startDayTextField.setConstraints(pdpc);
        _startDayTextField.setToolTipText("Alege data start");
        _startDayTextField.setMinimum(DateUtils.minDate());

        _startDayTextField.setShowTodayButton(true);
        startStopPanel.add(_startDayTextField, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 0D;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        _startTimeLabel = new JLabel("Ora: ");
        startStopPanel.add(_startTimeLabel, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 0D;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        _startTimeField = new JTextField(5);
        // Default start time. With the 23:59 stop default, an untouched period runs from 00:00 on
        // the start date to 23:59:59.999 on the stop date.
        _startTimeField.setText("00:00");
        startStopPanel.add(_startTimeField, gridBagConstraints);
        
        gridBagConstraints.gridy++;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0D;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        
        _stopDayLabel = new JLabel("Stop: ");
        startStopPanel.add(_stopDayLabel, gridBagConstraints);
        
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 1D;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        _stopDayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        _stopDayTextField.setValue(new Date());
        _stopDayTextField.setEditable(true);
        (pdpc = new MDefaultPullDownConstraints()).firstDay = 2;
        pdpc.changerStyle = 2;

        _stopDayTextField.setConstraints(pdpc);
        _stopDayTextField.setToolTipText("Alege data stop");
        _stopDayTextField.setMinimum(DateUtils.minDate());

        _stopDayTextField.setShowTodayButton(true);
        startStopPanel.add(_stopDayTextField, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 0D;
        gridBagConstraints.fill = GridBagConstraints.NONE;

        _stopTimeLabel = new JLabel("Ora: ");
        startStopPanel.add(_stopTimeLabel, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx = 0D;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        _stopTimeField = new JTextField(5);
        _stopTimeField.setText("23:59");
        startStopPanel.add(_stopTimeField, gridBagConstraints);

        // ui2 stacks the day row, the period radio row, startStopPanel and an underscore separator
        // line.
        JPanel ui2 = new JPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.weighty = 0D;
        gridBagConstraints2.gridheight = 1;
        gridBagConstraints2.gridwidth = 1;
        gridBagConstraints2.insets = new Insets(0, 0, 0, 0);

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;

        _dayRadioButton = new JRadioButton();
        // Each listener holds this panel and flips the enabled state of both modes' fields when
        // its button is clicked.
        _dayRadioButton.addActionListener(new DayRadioListener(this));

        ui2.add(_dayRadioButton, gridBagConstraints2);

        gridBagConstraints2.gridx++;
        gridBagConstraints2.fill = GridBagConstraints.NONE;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        _dayLabel = new JLabel("Zi");
        ui2.add(_dayLabel, gridBagConstraints2);

        gridBagConstraints2.gridx++;
        gridBagConstraints2.weightx = 1D;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        _dayTextField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        _dayTextField.setValue(new Date());
        _dayTextField.setEditable(true);
        (pdpc = new MDefaultPullDownConstraints()).firstDay = 2;
        pdpc.changerStyle = 2;

        _dayTextField.setConstraints(pdpc);
        _dayTextField.setToolTipText("Alege data start");
        _dayTextField.setMinimum(DateUtils.minDate());

        _dayTextField.setShowTodayButton(true);
        ui2.add(_dayTextField, gridBagConstraints2);

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy++;
         gridBagConstraints2.weightx = 0D;
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         gridBagConstraints2.fill = GridBagConstraints.NONE;
        _periodRadioButton = new JRadioButton();
        _periodRadioButton.addActionListener(new PeriodRadioListener(this));
        ui2.add(_periodRadioButton, gridBagConstraints2);

        gridBagConstraints2.gridx++;
        gridBagConstraints2.weightx = 0D;
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         gridBagConstraints2.fill = GridBagConstraints.NONE;
        _periodLabel = new JLabel("Perioada");
        ui2.add(_periodLabel, gridBagConstraints2);

        gridBagConstraints2.gridy++;
        gridBagConstraints2.gridx = 0;
        // gridwidth 3 lets the period rows span the radio, label and day-field columns. It stays 3
        // for the separator row that follows.
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.weightx = 1D;
         gridBagConstraints2.anchor = GridBagConstraints.CENTER;
         gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        ui2.add(startStopPanel, gridBagConstraints2);

        gridBagConstraints2.gridy++;
        gridBagConstraints2.gridx = 0;
         ui2.add(new JLabel("___________________________________"),
         gridBagConstraints2);

        // gridBagConstraints1 was set up at the top of the constructor and is used only for this
        // add.
        add(ui2, gridBagConstraints1);

        // The group makes the two buttons mutually exclusive, so the day button's isSelected alone
        // decides the mode in getDates.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_dayRadioButton);
        bg.add(_periodRadioButton);
        // Must run after every field exists, because DayRadioListener touches all of them. doClick
        // selects the button and fires its listener, so the panel starts in day mode with the
        // period fields disabled.
        _dayRadioButton.doClick();
    }

    @Override
    public final void setStop(Date stop) {
        this._stopDayTextField.setValue(stop);
        String time = DateUtils.formatTime(stop);
        this._stopTimeField.setText(time);
    }

    @Override
    public final void setStart(Date start) {
        this._startDayTextField.setValue(start);
        String time = DateUtils.formatTime(start);
        this._startTimeField.setText(time);
    }

    @Override
    public final void selectPeriod() {
        // doClick is used instead of setSelected so that PeriodRadioListener also runs and enables
        // the period fields.
        _periodRadioButton.doClick();
    }

    @Override
    public final void selectDay() {
        _dayRadioButton.doClick();
    }

    @Override
    public final JPanel getPanel() {
        return this;
    }

    @Override
    public final Date[] getDates() {
        // Both entries stay null if a ParseException is thrown, because they are assigned only
        // after every step succeeds.
        Date[] ret = new Date[2];
        try {
            // Day mode takes the start from the single day field. Period mode takes it from the
            // start date field.
            Date fd = _dayRadioButton.isSelected() ? _dayTextField.getValue() : _startDayTextField.getValue();
            Date fromDate = DateUtils.startOfDay(fd);
            // Day mode ignores the time fields entirely, and the start is just the result of
            // startOfDay.
            if (!_dayRadioButton.isSelected()) {
                String timeStr = _startTimeField.getText();
                int h = 0, m = 0;
                try {
                    // Examples: "08:30" gives h=8, m=30, and "8:30:15" ignores the third token.
                    // "8" fails on the second nextToken and the catch resets h to 0, while " 8:30"
                    // fails parseInt on the space. Each failure shows a message and uses 00:00.
                    StringTokenizer st = new StringTokenizer(timeStr, ":");
                    h = Integer.parseInt(st.nextToken());
                    m = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException | NoSuchElementException ne) {
                    UiUtils.showNimbusMessage(this, "Timp incorect : " + timeStr, "Utilizez 00:00");
                    h = 0;
                    m = 0;
                }
                // Seconds and milliseconds are fixed at 0, so the range starts on the whole
                // minute.
                fromDate = DateUtils.withTime(fromDate, h, m, 0, 0);
            }
            Date toDate;
            if (_dayRadioButton.isSelected()) {
                // The day-mode end is derived from fromDate, which already holds the day field's
                // date.
                toDate = DateUtils.endOfDay(fromDate);
            } else {
                Date sd = _stopDayTextField.getValue();
                // The stop date goes through startOfDay before its time is applied, the same as
                // the start date.
                Date stopDate = DateUtils.startOfDay(sd);
                String timeStr = _stopTimeField.getText();
                int h = 0, m = 0;
                try {
                    StringTokenizer st = new StringTokenizer(timeStr, ":");
                    h = Integer.parseInt(st.nextToken());
                    m = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException | NoSuchElementException ne) {
                    UiUtils.showNimbusMessage(this, "Timp incorect : " + timeStr, "Utilizez 00:00");
                    h = 0;
                    m = 0;
                }
                // Setting 59 seconds and 999 ms makes the stop minute inclusive. For example,
                // "23:59" ends at 23:59:59.999, and a failed parse ends at 00:00:59.999 on the
                // stop date.
                toDate = DateUtils.withTime(stopDate, h, m, 59, 999);
            }
            ret[0] = fromDate;
            ret[1] = toDate;
        } catch (ParseException ex) {
            // The exception is logged, not shown, and the caller receives the array with null
            // entries.
            Logger.logException(this, ex);
        }
        return ret;
    }
}
