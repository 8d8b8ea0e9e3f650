/*
 * Lays out one TableTimerPanel per game table in a grid, perLine panels to a row, using the rows
 * from TableManager.loadAllTables. For each table whose start is not -1, it shows the stored times
 * and runs a TableTimerThread for that panel. The threads live in the shared TableManager.threads
 * map, keyed by the table id as a string, so each doStuff call interrupts and replaces any thread
 * left from an earlier view.
 */
package ro.ixsanix.jocuri.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.border.TitledBorder;

import unnamed.ConfigManager;
import unnamed.TabColorPanel;
import unnamed.TableManager;
import unnamed.TableSession;
import unnamed.TableTimerPanel;
import unnamed.TableTimerThread;

public class MeseGui extends TabColorPanel {
    /**
     * The shared TableManager singleton, whose threads map outlives this panel.
     */
    private TableManager logic = TableManager.getInstance();

    @Override
    public void doStuff() {
		// Used as a modulus below, so a value of 0 throws ArithmeticException as soon as the first
		// table is placed.
		int perLine = ConfigManager.getInstance().getIntQuiet("jocuriMesePerLine");

        Vector rows = logic.loadAllTables();

        this.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Counts panels from 1 so the wrap comes after every perLine-th panel. With perLine 3, the
        // first three panels go to gridx 0, 1 and 2 of row 0, and the fourth starts row 1.
        int i = 1;
        for (TableSession session : (Vector<TableSession>) rows) {

            TableTimerPanel panel = new TableTimerPanel(session);

            // Tables reset to -1 get a panel with no times and no thread.
            if (session.startTime != -1) {
                panel.showTimes(session.startTime, session.elapsed, session.endTime);
                // one timer thread per running table
                TableTimerThread t = (TableTimerThread) logic.threads.get(String.valueOf(session.tableId));
                // Threads are keyed by the table id as a string. An existing thread tells the panel
                // it was created with, so rebuilding the view stops it and starts one for this panel.
                if (t != null) {
                    t.interrupt();
                }
                t = new TableTimerThread(logic, session.tableId, panel);
                t.start();
                // The new thread is stored under the same key, replacing the one interrupted
                // above.
                logic.threads.put(String.valueOf(session.tableId), t);
            }

            // The border title is the table's label column.
            panel.setBorder(new TitledBorder(session.tableName));

            this.add(panel, constraints);

            constraints.gridx++;
            if (i % perLine == 0) {
                constraints.gridy++;
                constraints.gridx = 0;
            }

            i++;
        }
    }
}
