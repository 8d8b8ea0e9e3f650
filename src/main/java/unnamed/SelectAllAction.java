/*
 * Flips the active flag of every row in the report's data. Newly active rows are added to the
 * report's selected items and deactivated rows are removed. It then shows the count of active rows
 * and repaints the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.gui.AprovizionareReport;

public final class SelectAllAction implements ActionListener {
    private AprovizionareReport report;

    public SelectAllAction(AprovizionareReport report) {
        this.report = report;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        int selCount = 0;
        for (int i = 0; i < AprovizionareReport.getDataRows(report).size(); i++) {
            StockReport r = (StockReport) AprovizionareReport.getDataItems(report).elementAt(i);
            if (r.active) {
                r.active = false;
                AprovizionareReport.getSelectedItems(report).remove(r);
            } else {
                AprovizionareReport.getSelectedItems(report).add(r);
                r.active = true;
            }
            // Counts rows that are active after their flip. For example, with 3 rows of which 1
            // was active, 2 end up active and the label shows 2.
            if (r.active) {
                selCount++;
            }
        }
        AprovizionareReport.getSelectedLabel(report).setText(String.valueOf(selCount));
        // A full data change makes every row redraw with its new active state.
        AprovizionareReport.getModel(report).fireTableDataChanged();
    }
}
