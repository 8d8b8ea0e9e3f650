/*
 * Pairs a date picker with an optional time text field and combines the two into one Date. The
 * time field always exists, even when hidden, so getDateTime applies its text (00:00 by default)
 * either way. setDateTime writes both fields, and getDate and setDate are plain aliases.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.prinezo.utils.noarch.Formatters;

public final class DateTimePanel2 extends JPanel {

    public MDateEntryField dataChooser;

    private JTextField timeChooser;

    public DateTimePanel2(String toolTipDate) {
        // Shows the time field by default.
        this(toolTipDate, true);
    }

    public DateTimePanel2(String toolTipDate, boolean showTime) {
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 0, 0);
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weightx = 1.0D;
        c.weighty = 1.0D;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        dataChooser = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        dataChooser.setValue(new Date());
        dataChooser.setEditable(true);
        MDefaultPullDownConstraints pdpc;
        (pdpc = new MDefaultPullDownConstraints()).firstDay = 2;
        pdpc.changerStyle = 2;

        dataChooser.setConstraints(pdpc);
        dataChooser.setToolTipText(toolTipDate);
        dataChooser.setMinimum(DateUtils.minDate());

        dataChooser.setShowTodayButton(true);
        c.gridx = 0;
        c.gridy = 0;
        add(dataChooser, c);
        // Created whether or not it is shown, so getDateTime and setDateTime never meet a null
        // field when showTime is false.
        timeChooser = new JTextField();
        timeChooser.setText("00:00");
        if (showTime) {
            c.gridx++;
            add(timeChooser, c);
        }
    }

    public final Date getDateTime() {
        try {
            // applyTime merges the time text into the chosen date. On a ParseException, a message
            // is shown on the main frame and null is returned, so callers must check for null.
            return DateUtils.applyTime(dataChooser.getValue(), timeChooser);
        } catch (ParseException e) {
            UiUtils.showNimbusMessage(MainWindow.mainFrame, "Va rugam completati corect data", UiStrings.nuPotContinua);
            return null;
        }
    }

    public final Date getDate() {
        return getDateTime();
    }

    public final void setDate(Date date) {
        setDateTime(date);
    }

    public final void setDateTime(Date date) {
        dataChooser.setValue(date);
        // Both the value and the text are set. The time field gets the date's time in TIME_FORMAT,
        // so a later getDateTime reapplies that time.
        dataChooser.setText(Formatters.SHORT_DATE_FORMAT_RO.format(date));
        timeChooser.setText(Formatters.TIME_FORMAT.format(date));
    }
}
