// Stand-in for the MSeries date field library (not served by any registry): only the members this project calls.
package mseries.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.Calendar.MFieldListener;

/**
 * A date typed in the given format, or picked from a pull-down month calendar (the button beside
 * the text). The pull-down follows the constraints set (first day of the week, month changer),
 * offers no day before the minimum, and may show a "today" button. Typed text is taken when the
 * field loses the focus or Enter is pressed.
 */
public class MDateEntryField extends JPanel {

    private final DateFormat format;
    private final JTextField text = new JTextField(10);
    private final JButton pullDownButton = new JButton("\u25BE");
    private MDefaultPullDownConstraints constraints = new MDefaultPullDownConstraints();
    private Date minimum;
    private boolean showTodayButton;
    private Date value;
    private final Vector<MFieldListener> fieldListeners = new Vector<MFieldListener>();
    private final Vector<MChangeListener> changeListeners = new Vector<MChangeListener>();

    public MDateEntryField() {
        this(DateFormat.getDateInstance(DateFormat.SHORT));
    }

    public MDateEntryField(DateFormat format) {
        super(new BorderLayout());
        this.format = (DateFormat) format.clone();
        this.format.setLenient(false);
        add(text, BorderLayout.CENTER);
        pullDownButton.setMargin(new Insets(0, 2, 0, 2));
        pullDownButton.setFocusable(false);
        pullDownButton.addActionListener(e -> showPullDown());
        add(pullDownButton, BorderLayout.EAST);
        text.addActionListener(e -> commitText());
        text.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                for (MFieldListener l : new Vector<MFieldListener>(fieldListeners)) {
                    l.fieldEntered(e);
                }
            }

            public void focusLost(FocusEvent e) {
                commitText();
                for (MFieldListener l : new Vector<MFieldListener>(fieldListeners)) {
                    l.fieldExited(e);
                }
            }
        });
    }

    /** The date of the text; ParseException when it is not a date of the format or is before the minimum. */
    public Date getValue() throws ParseException {
        Date d = format.parse(text.getText().trim());
        if (minimum != null && d.before(startOfDay(minimum))) {
            throw new ParseException("date before " + format.format(minimum), 0);
        }
        return d;
    }

    public void setValue(Date date) {
        text.setText(date == null ? "" : format.format(date));
        changed(date);
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setEditable(boolean editable) {
        text.setEditable(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        text.setEnabled(enabled);
        pullDownButton.setEnabled(enabled);
    }

    @Override
    public void setToolTipText(String tip) {
        super.setToolTipText(tip);
        text.setToolTipText(tip);
        pullDownButton.setToolTipText(tip);
    }

    @Override
    public void requestFocus() {
        text.requestFocus();
    }

    public void setConstraints(MDefaultPullDownConstraints constraints) {
        this.constraints = constraints;
    }

    public void setMinimum(Date minimum) {
        this.minimum = minimum;
    }

    public void setShowTodayButton(boolean show) {
        showTodayButton = show;
    }

    public void addMFieldListener(MFieldListener l) {
        fieldListeners.add(l);
    }

    public void addMChangeListener(MChangeListener l) {
        changeListeners.add(l);
    }

    private void commitText() {
        try {
            changed(getValue());
        } catch (ParseException e) {
            // the text stays as typed; getValue reports it to whoever reads it
        }
    }

    private void changed(Date date) {
        if (date == null ? value == null : date.equals(value)) {
            return;
        }
        value = date;
        MChangeEvent event = new MChangeEvent(this, date);
        for (MChangeListener l : new Vector<MChangeListener>(changeListeners)) {
            l.valueChanged(event);
        }
    }

    private static Date startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private void showPullDown() {
        Calendar month = Calendar.getInstance();
        try {
            month.setTime(getValue());
        } catch (ParseException e) {
            // start on the current month
        }
        JPopupMenu popup = new JPopupMenu();
        popup.add(new PullDown(popup, month));
        popup.show(this, 0, getHeight());
    }

    private void pick(Date date, JPopupMenu popup) {
        popup.setVisible(false);
        setValue(date);
        text.requestFocusInWindow();
    }

    /** The month calendar shown under the field. */
    private final class PullDown extends JPanel {

        private final JPopupMenu popup;
        private final Calendar month;
        private final JPanel days = new JPanel(new GridLayout(0, 7, 1, 1));
        private final JLabel title = new JLabel("", SwingConstants.CENTER);
        private final JComboBox<String> monthList = new JComboBox<String>();
        private final JSpinner yearSpinner = new JSpinner(new SpinnerNumberModel(2000, 1, 9999, 1));
        private boolean updating;

        PullDown(JPopupMenu popup, Calendar shown) {
            super(new BorderLayout(2, 2));
            this.popup = popup;
            month = (Calendar) shown.clone();
            month.set(Calendar.DAY_OF_MONTH, 1);
            setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

            JPanel changer = new JPanel(new BorderLayout(2, 0));
            boolean arrows = constraints.changerStyle != 2;
            boolean lists = constraints.changerStyle == 2 || constraints.changerStyle == 3;
            if (arrows) {
                changer.add(arrow("\u25C0", -1), BorderLayout.WEST);
                changer.add(arrow("\u25B6", 1), BorderLayout.EAST);
            }
            String[] names = new DateFormatSymbols().getMonths();
            for (int i = 0; i < 12; i++) {
                monthList.addItem(names[i]);
            }
            if (lists) {
                monthList.addActionListener(e -> {
                    if (!updating) {
                        month.set(Calendar.MONTH, monthList.getSelectedIndex());
                        fill();
                    }
                });
                yearSpinner.setEditor(new JSpinner.NumberEditor(yearSpinner, "#"));
                yearSpinner.addChangeListener(e -> {
                    if (!updating) {
                        month.set(Calendar.YEAR, (Integer) yearSpinner.getValue());
                        fill();
                    }
                });
                JPanel center = new JPanel(new BorderLayout(2, 0));
                center.add(monthList, BorderLayout.CENTER);
                center.add(yearSpinner, BorderLayout.EAST);
                changer.add(center, BorderLayout.CENTER);
            } else {
                changer.add(title, BorderLayout.CENTER);
            }
            add(changer, BorderLayout.NORTH);
            add(days, BorderLayout.CENTER);
            if (showTodayButton) {
                JButton today = new JButton("Today");
                today.addActionListener(e -> pick(startOfDay(new Date()), popup));
                add(today, BorderLayout.SOUTH);
            }
            fill();
        }

        private JButton arrow(String label, int step) {
            JButton b = new JButton(label);
            b.setMargin(new Insets(0, 2, 0, 2));
            b.setFocusable(false);
            b.addActionListener(e -> {
                month.add(Calendar.MONTH, step);
                fill();
            });
            return b;
        }

        private void fill() {
            updating = true;
            monthList.setSelectedIndex(month.get(Calendar.MONTH));
            yearSpinner.setValue(month.get(Calendar.YEAR));
            updating = false;
            title.setText(new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR));

            days.removeAll();
            String[] dayNames = new DateFormatSymbols().getShortWeekdays();
            for (int i = 0; i < 7; i++) {
                days.add(new JLabel(dayNames[(constraints.firstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
            }
            int blank = (month.get(Calendar.DAY_OF_WEEK) - constraints.firstDay + 7) % 7;
            for (int i = 0; i < blank; i++) {
                days.add(new JLabel());
            }
            Date min = minimum == null ? null : startOfDay(minimum);
            Calendar day = (Calendar) month.clone();
            int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int d = 1; d <= last; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                final Date date = startOfDay(day.getTime());
                JButton b = new JButton(String.valueOf(d));
                b.setMargin(new Insets(1, 1, 1, 1));
                b.setFocusable(false);
                b.setEnabled(min == null || !date.before(min));
                if (value != null && startOfDay(value).equals(date)) {
                    b.setForeground(Color.red);
                }
                b.addActionListener(e -> pick(date, popup));
                days.add(b);
            }
            days.revalidate();
            days.repaint();
            popup.pack();
        }
    }
}
