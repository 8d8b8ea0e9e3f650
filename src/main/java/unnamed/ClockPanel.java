/*
 * Shows the current date and time in two stacked labels. A background thread started by the
 * constructor refreshes them about once a second.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.prinezo.utils.noarch.Formatters;

public final class ClockPanel extends JPanel implements Runnable {
    private JLabel date = new JLabel("");

    private JLabel time = new JLabel("");

    public ClockPanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(2, 5, 0, 5);
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.gridheight = 1;
        gbc.gridx = 0;
        gbc.gridy = 0;
        add(date, gbc);
        gbc.gridy = 1;
        add(time, gbc);
        // Each panel instance starts its own thread named DatePanel, after both labels are in
        // place.
        Thread t = new Thread(this);
        t.setName("DatePanel");
        t.start();
    }

    @Override
    public final void run() {
        // Loops forever. An interrupt only ends the current sleep early, and the next pass runs
        // straight away.
        while (true) {
            try {
                Date d = new Date();
                // Both labels format the same Date object, so the date and the time shown never
                // disagree across midnight.
                date.setText(Formatters.DATE_FORMAT_RO.format(d));
                time.setText(Formatters.TIME_FORMAT_SECS.format(d));
                Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
