/*
 * Row editor for a duration: " la ", an hours field, " ore ", a minutes field and " min ". Refresh
 * tasks read both numbers through getHours and getMinutes to build their wait intervals. setTime
 * writes them, and setEditable locks or unlocks both fields, with a green or red border showing
 * which. Both fields start at 0.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public final class TimeInputPanel extends JPanel implements TimeInput {
    /**
     * Shared by all instances; setEditable swaps between them.
     */
    private static final Border greenBorder = new LineBorder(Color.GREEN);
    private static final Border redBorder = new LineBorder(Color.RED);

    private JFormattedTextField hoursField;
    private JFormattedTextField minutesField;

    public TimeInputPanel() {
        setLayout(new GridBagLayout());

        GridBagConstraints mainConstraints = new GridBagConstraints();

        mainConstraints.gridx = 0;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 0;
        mainConstraints.weighty = 0;
        mainConstraints.fill = GridBagConstraints.NONE;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        mainConstraints.insets = new Insets(1, 1, 1, 1);
        this.add(new JLabel(" la "), mainConstraints);

        mainConstraints.gridx = 1;
        mainConstraints.gridy = 0;
        // Both number fields have weightx 1 and split the extra width, while the labels keep their
        // size.
        mainConstraints.weightx = 1;
        mainConstraints.weighty = 0;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        hoursField = new JFormattedTextField(NumberFormat.getIntegerInstance());
        hoursField.setValue(0);
        hoursField.setColumns(3);
        // The minimum equals the three-column preferred size, because GridBagLayout falls back to
        // minimum sizes when space is short and the field would otherwise shrink.
        hoursField.setMinimumSize(hoursField.getPreferredSize());
        this.add(hoursField, mainConstraints);

        mainConstraints.gridx = 2;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 0;
        mainConstraints.weighty = 0;
        mainConstraints.fill = GridBagConstraints.NONE;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        this.add(new JLabel(" ore "), mainConstraints);

        mainConstraints.gridx = 3;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 1;
        mainConstraints.weighty = 0;
        mainConstraints.fill = GridBagConstraints.HORIZONTAL;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        // Unlike hoursField, this format accepts fractions; getMinutes truncates them, so a
        // committed 2.7 reads as 2.
        minutesField = new JFormattedTextField(NumberFormat.getNumberInstance());
        minutesField.setValue(0);
        minutesField.setColumns(3);
        minutesField.setMinimumSize(minutesField.getPreferredSize());
        this.add(minutesField, mainConstraints);

        mainConstraints.gridx = 4;
        mainConstraints.gridy = 0;
        mainConstraints.weightx = 0;
        mainConstraints.weighty = 0;
        mainConstraints.fill = GridBagConstraints.NONE;
        mainConstraints.anchor = GridBagConstraints.CENTER;
        this.add(new JLabel(" min "), mainConstraints);
    }

    private void setHours(int value) {
        // Negative values become 0; for example, setTime(-3, 15) shows 0 h 15 min. Only values set
        // through setTime pass this clamp.
        hoursField.setValue(Math.max(0, value));
    }

    private void setMinutes(int value) {
        minutesField.setValue(Math.max(0, value));
    }

    public final void setTime(int hours, int minutes) {
        setHours(hours);
        setMinutes(minutes);
    }

    @Override
    public final int getHours() {
        try {
            // getValue returns the last committed value, not necessarily the text on screen; if
            // that value is not a Number, the cast fails and 0 is returned.
            return ((Number) hoursField.getValue()).intValue();
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    @Override
    public final int getMinutes() {
        try {
            return ((Number) minutesField.getValue()).intValue();
        } catch (Throwable th) {
            th.printStackTrace();
            return 0;
        }
    }

    public final void setEditable(boolean editable) {
        hoursField.setEditable(editable);
        // Green marks an editable field and red a locked one.
        hoursField.setBorder(editable ? greenBorder : redBorder);

        minutesField.setEditable(editable);
        minutesField.setBorder(editable ? greenBorder : redBorder);
    }
}
